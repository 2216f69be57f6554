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

	private CustomDialogdelete(Context context) {
		super(context, R.style.dialog_untran);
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
			final CustomDialogdelete dialog = new CustomDialogdelete(context);
			dialog.setContentView(R.layout.dialog_builder);
			if (title != null) {
				((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			}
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
