/*
 * Shows the waiting-for-receipt order screen: it loads the layout, reveals the title bar with its
 * title, and sends taps on three rows to other screens. The activity is added to AppManager when
 * its content is set and is finished through AppManager on destroy. Each resume and pause is
 * reported to Umeng analytics.
 */
package com.quanelix.app.mine.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.umeng.analytics.MobclickAgent;

public class UnRecognizeActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl;
	
	private TextView child_title;
	
	private LinearLayout top10;
	private LinearLayout top11;
	private LinearLayout top12;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wait_goods);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		// The title bar container is shown explicitly so the title set next is visible.
		rl.setVisibility(View.VISIBLE);
		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(getResources().getString(R.string.stay_stay_receipt));
		
		top10 = (LinearLayout) findViewById(R.id.top10);
		top10.setOnClickListener(this);
		top11 = (LinearLayout) findViewById(R.id.top11);
		top11.setOnClickListener(this);
		top12 = (LinearLayout) findViewById(R.id.top12);
		top12.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		// top10 opens the shop home page, while top11 and top12 both open GoodsDetailActivity, and
		// none of these intents carry extras.
		switch (v.getId()) {
		case R.id.top10:
			startActivity(new Intent(UnRecognizeActivity.this, ShopHomePageActivity.class));
			break;
		case R.id.top11:
			startActivity(new Intent(UnRecognizeActivity.this, GoodsDetailActivity.class));
			break;
		case R.id.top12:
			startActivity(new Intent(UnRecognizeActivity.this, GoodsDetailActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng pairs this call with the onPause call below to time the page visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
