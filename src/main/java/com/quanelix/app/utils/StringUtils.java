/*
 * Helpers for blank-string checks and for hiding the soft keyboard.
 */
package com.quanelix.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class StringUtils {

	public static boolean isEmpty(String str) {
		// Text made only of whitespace counts as empty, so "  " returns true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			// The view's window token tells the input method which window to hide the keyboard
			// for, and flags 0 place no condition on the hide.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
