/*
 * Writes a bitmap as JPEG to a content URI and logs failures rather than throwing them, so the
 * caller gets no signal that the write failed.
 */
package com.quanelix.app.mine.person.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存裁剪结果
 */
public class CropUtil {

	/** 把图片以JPEG写到uri，quality为0-100 */
	public static void saveOutput(Context context, Uri saveUri, Bitmap croppedImage, int quality) {
		OutputStream out = null;
		try {
			out = context.getContentResolver().openOutputStream(saveUri);
			croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.e("CropUtil", "保存图片失败: " + saveUri, e);
		} finally {
			// The stream is closed in finally whether or not compression succeeded; a failed open
			// leaves it null, and close is skipped.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("CropUtil", "关闭文件失败", e);
				}
			}
		}
	}
}
