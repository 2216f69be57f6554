package com.quanelix.app.mine.setting;

import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;

/**
 * 用户协议（设置页进入，纯文字）
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_plain_text);
	}

	/**
	 * findViewById finds child_title and text_content only once activity_plain_text is the content
	 * view.
	 */
	@Override
	protected void initView() {
		((TextView) findViewById(R.id.child_title)).setText(R.string.user_agreement);
		((TextView) findViewById(R.id.text_content)).setText(R.string.user_agreement_text);
	}
}
