/*
 * Lets the user pick one of two invoice options and returns the choice to the activity that
 * started it. The two CheckedTextViews act as a radio pair: each click checks one, unchecks the
 * other, swaps their styles, and turns the title EditText on or off. On confirm, the result Intent
 * carries back the "position" it was started with, "code" set to the chosen option's label, and
 * "person" set to either a fixed string or the typed title. The explain link opens a notice dialog
 * that its own button closes.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.utils.StringUtils;

public class InvoiceMessage extends BaseActivity implements View.OnClickListener {
	private CheckBox cb_detail;
	private TextView explain;
	private EditText et_invoice;// 输入框
	private TextView tc_confirm;// 完成
	private CheckedTextView invoice_text1;
	private CheckedTextView invoice_text2;
	private RelativeLayout rl_head;// 标题返回布局
	/**
	 * Read once in initView and echoed back unchanged in the result, so the caller can tell which
	 * entry the invoice choice belongs to; 0 if the starter sent none.
	 */
	private int position;
	private LinearLayout ll_no_tick;// 不开发票
	private LinearLayout ll_detail;// 发票类型
	private CheckBox cb_no_tick;
	private UserInfoDialog popDialog;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_invoice_message);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		cb_detail = (CheckBox) findViewById(R.id.cb_detail);
		explain = (TextView) findViewById(R.id.explain);
		et_invoice = (EditText) findViewById(R.id.et_invoice);
		tc_confirm = (TextView) findViewById(R.id.tc_confirm);
		invoice_text1 = (CheckedTextView) findViewById(R.id.invoice_text1);
		invoice_text2 = (CheckedTextView) findViewById(R.id.invoice_text2);

		invoice_text1.setOnClickListener(this);
		invoice_text2.setOnClickListener(this);
		tc_confirm.setOnClickListener(this);
		explain.setOnClickListener(this);
		// 获取传入的值。
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explain:
			// A new dialog is built on every tap, so the listener is bound to the confirm button
			// of the dialog just shown.
			popDialog = new UserInfoDialog(InvoiceMessage.this, R.layout.invoice_notice);
			popDialog.show();
			popDialog.findViewById(R.id.notice_confirm).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					popDialog.dismiss();
				}
			});
			break;
		case R.id.invoice_text1:
			// The first option takes no typed title, so the field is made unfocusable, emptied and
			// the keyboard hidden; "person" is then a fixed string on confirm.
			invoice_text1.setChecked(true);
			invoice_text2.setChecked(false);
			invoice_text1
					.setBackgroundResource(R.drawable.btn_orderpay_after_selector);
			invoice_text1.setTextColor(getResources().getColor(R.color.white));
			invoice_text2
					.setBackgroundResource(R.drawable.btn_orderpay_before_selector);
			invoice_text2.setTextColor(getResources().getColor(R.color.orange));
			et_invoice.setFocusable(false);
			et_invoice.getText().clear();
			StringUtils.hideSystemKeyBoard(this, invoice_text1);
			break;
		case R.id.invoice_text2:
			invoice_text2.setChecked(true);
			invoice_text1.setChecked(false);
			invoice_text2
					.setBackgroundResource(R.drawable.btn_orderpay_after_selector);
			invoice_text2.setTextColor(getResources().getColor(R.color.white));
			invoice_text1
					.setBackgroundResource(R.drawable.btn_orderpay_before_selector);
			invoice_text1.setTextColor(getResources().getColor(R.color.orange));
			// setFocusable(false) also clears touch-mode focusability, so both flags must be
			// restored before requestFocus can put the cursor in the field.
			et_invoice.setFocusable(true);
			et_invoice.setFocusableInTouchMode(true);
			et_invoice.requestFocus();// 请求获得焦点
			break;
		case R.id.tc_confirm:// 确认并返回
			// The Intent is only the result payload handed to setResult; it is not started, and
			// the component it names is not used to route the result.
			Intent intent = new Intent(InvoiceMessage.this,
					ConfirmOrderActivity.class);
			intent.putExtra("position", position);
			// If neither option was ever tapped, only "position" is returned, still with
			// RESULT_OK.
			if (invoice_text1.isChecked()) {
				intent.putExtra("code", invoice_text1.getText().toString());
				intent.putExtra("person", "无抬头发票");
			}
			// 选择的是公司或则群众名称需要获取其值。
			else if (invoice_text2.isChecked()) {
				intent.putExtra("code", invoice_text2.getText().toString());
				intent.putExtra("person", et_invoice.getText().toString());
			}

			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
