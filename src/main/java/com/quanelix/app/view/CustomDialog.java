/*
 * Builds the user-agreement dialog with the shared fill from CustomDialogdelete. The title and the
 * message come from string resources, and only the positive button can show.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.content.DialogInterface;

import com.quanelix.app.R;

/**
 * 用户协议对话框：标题、可滚动的协议正文和一个按钮，按钮把对话框交给监听器（由监听器关闭它）。
 */
public class CustomDialog extends CustomDialogdelete {

	/**
	 * The constructor is private, so instances come only from Builder.create.
	 */
	private CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Passing null as the negative listener hides that button. The cast holds because fill
			// returns the same dialog it was given.
			return (CustomDialog) fill(new CustomDialog(context), context.getString(R.string.dialog_agreement_title),
					context.getString(R.string.dialog_agreement), positiveText, positiveListener, null, null);
		}
	}
}
