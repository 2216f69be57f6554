package com.quanelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanelix.app.R;

/**
 * 用户协议对话框：标题、可滚动的协议正文和一个按钮，按钮把对话框交给监听器（由监听器关闭它）。
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context) {
		super(context, R.style.dialog_untran);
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
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog_builder);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.dialog_agreement_title);
			TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
			message.setText(R.string.dialog_agreement);
			message.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
			Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			return dialog;
		}
	}
}
