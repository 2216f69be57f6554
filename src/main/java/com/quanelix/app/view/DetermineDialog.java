/*
 * Builds a one-button notice with the caller's title through fill. It has no message and no
 * negative button.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题加一个按钮，按钮把对话框交给监听器（由监听器关闭它）。
 */
public class DetermineDialog extends CustomDialogdelete {

	/**
	 * The constructor is private, so instances come only from Builder.create.
	 */
	private DetermineDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public DetermineDialog create() {
			// A null title keeps the layout's default prompt, and the null negative listener hides
			// the second button.
			return (DetermineDialog) fill(new DetermineDialog(context), title, null, positiveText, positiveListener, null, null);
		}
	}
}
