package com.quanelix.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.quanelix.app.R;

/**
 * Dialog showing the given layout along the bottom of the screen at full width (photo, time and
 * date pickers, notices); callers find its views with findViewById after show().
 */
public class UserInfoDialog extends Dialog {

	public UserInfoDialog(Context context, int layoutId) {
		super(context, R.style.dialog_untran);
		// Pins the window to the bottom edge at full width, with height wrapping the content.
		setContentView(layoutId);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
