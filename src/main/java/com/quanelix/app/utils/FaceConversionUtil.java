/*
 * Replaces bracketed emoticon names in text with inline images. getFileText must run first: it
 * loads the assets table into emojiMap, keyed by the bracketed name, with the drawable name as the
 * value. getExpressionString then finds each bracketed token, looks it up, resolves the drawable
 * by name and covers the token with an ImageSpan. The one instance from getInstace holds the map,
 * and every read and write of the map is synchronized on it.
 */
package com.quanelix.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：把文字中的[表情名]换成表情图片。表情表在assets/emoji中，每行"图片名,[表情名]"
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;
	private final Map<String, String> emojiMap = new HashMap<String, String>();

	private FaceConversionUtil() {
	}

	/**
	 * Lazily creates the single shared instance that holds the loaded table.
	 */
	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读取表情表
	 */
	public void getFileText(Context context) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// A line that does not split into exactly two comma-separated parts is skipped.
				// When a name repeats, the later line's drawable wins.
				String[] parts = line.split(",");
				if (parts.length == 2) {
					synchronized (emojiMap) {
						emojiMap.put(parts[1], parts[0]);
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到带表情图片的文字
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		// Matches '[' followed by one or more non-bracket characters and then ']', such as
		// "[smile]" in "hi[smile]". An empty "[]" does not match.
		Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(str);
		while (matcher.find()) {
			String name;
			synchronized (emojiMap) {
				name = emojiMap.get(matcher.group());
			}
			// An unknown name, or a name with no drawable of that name, gives 0, and the token
			// stays as plain text.
			int resId = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable d = context.getResources().getDrawable(resId);
				// The bounds are set to the image's intrinsic size, so it draws at its own size
				// inside the text.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				spannableString.setSpan(new ImageSpan(d), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
