package com.quanelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanelix.app.R;

/**
 * 取消收藏的确认对话框：固定的提示加两个按钮，按钮把对话框交给各自的监听器（由监听器关闭它）。
 */
public class CustomDialogtwo extends Dialog {

	private CustomDialogtwo(Context context) {
		super(context, R.style.dialog_untran);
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
			final CustomDialogtwo dialog = new CustomDialogtwo(context);
			dialog.setContentView(R.layout.dialog_builder);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.dialog_cancel_collect);
			Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) dialog.findViewById(R.id.dialog_negative);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
