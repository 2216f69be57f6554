/*
 * Base of the app's confirm dialogs. Each subclass's Builder collects button texts and listeners
 * and then calls fill, which inflates dialog_builder and sets the title, message and buttons on
 * the dialog it receives. A button only forwards its click to its listener, together with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and nothing here dismisses the dialog. This
 * class's own Builder makes the two-button form with an optional title and no message.
 */
package com.quanelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanelix.app.R;

/**
 * 确认对话框：标题（未设置时为默认的删除提示）加两个按钮，按钮把对话框交给各自的监听器（由监听器关闭它）。
 */
public class CustomDialogdelete extends Dialog {

	/**
	 * Package-private so that the subclasses in this package can call it, and all of them share
	 * the dialog_untran style.
	 */
	CustomDialogdelete(Context context) {
		super(context, R.style.dialog_untran);
	}

	/**
	 * 各个Builder对话框共用的dialog_builder布局：title为null时保留布局里的默认提示，message为null时不显示正文，
	 * 没有监听器的按钮不显示
	 */
	static Dialog fill(final Dialog dialog, CharSequence title, CharSequence message,
			String positiveText, final DialogInterface.OnClickListener positiveListener,
			String negativeText, final DialogInterface.OnClickListener negativeListener) {
		// The layout must be set before any findViewById call. fill expects dialog_title,
		// dialog_message, dialog_positive and dialog_negative to be in it.
		dialog.setContentView(R.layout.dialog_builder);
		if (title != null) {
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		// The message view is made visible only here, so with a null message it keeps the
		// visibility set in the layout.
		if (message != null) {
			TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		button(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		button(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		return dialog;
	}

	private static void button(final Dialog dialog, int id, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) dialog.findViewById(id);
		// Whether a button shows depends on its listener, not its text: a button with text but no
		// listener is hidden.
		if (listener == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing which lets one listener shared by both buttons tell them apart.
				listener.onClick(dialog, which);
			}
		});
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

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

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialogdelete create() {
			// A null title keeps the layout's default prompt.
			return (CustomDialogdelete) fill(new CustomDialogdelete(context), title, null,
					positiveText, positiveListener, negativeText, negativeListener);
		}
	}
}
