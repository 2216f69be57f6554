/*
 * Builds the confirmation for removing a favourite through fill. The title is the
 * dialog_cancel_collect string, there is no message, and the builder supplies both buttons.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.content.DialogInterface;

import com.quanelix.app.R;

/**
 * 取消收藏的确认对话框：固定的提示加两个按钮，按钮把对话框交给各自的监听器（由监听器关闭它）。
 */
public class CustomDialogtwo extends CustomDialogdelete {

	/**
	 * The constructor is private, so instances come only from Builder.create.
	 */
	private CustomDialogtwo(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialogtwo create() {
			// A button is hidden if its setter was never called or was given a null listener.
			return (CustomDialogtwo) fill(new CustomDialogtwo(context), context.getString(R.string.dialog_cancel_collect), null,
					positiveText, positiveListener, negativeText, negativeListener);
		}
	}
}
