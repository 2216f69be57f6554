/*
 * Shows one merchant's pickup point, read from the "shop" extra. Tapping the point returns that
 * shop to the caller under the same key with RESULT_OK and closes the screen. The activity adds
 * itself to AppManager when its layout is set and is removed again in onDestroy.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;

/**
 * 自提点：显示商家的自提地址，点选后把该商家信息(extra "shop")交回
 */
public class MytakePointActivity extends BaseActivity implements View.OnClickListener {

	private ShopTransactionInfo shop;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_mytake_point);
		// Registered here and released in onDestroy, so AppManager tracks this screen for its
		// whole life.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		// The caller must pass a ShopTransactionInfo under "shop"; every text view below reads
		// from it.
		shop = (ShopTransactionInfo) getIntent().getSerializableExtra("shop");
		((TextView) findViewById(R.id.take_point_name)).setText(shop.getShopName());
		((TextView) findViewById(R.id.take_point_address)).setText(shop.getShopAddress());
		((TextView) findViewById(R.id.take_point_hours)).setText("营业时间：" + shop.getShopHours());
		((TextView) findViewById(R.id.take_point_tel)).setText("电话：" + shop.getTel());
		// Only the take_point view reacts, and onClick handles that single view, so it does not
		// check the id.
		findViewById(R.id.take_point).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The shop read in initView goes back under the same "shop" key that the caller used to
		// pass it in.
		intent.putExtra("shop", shop);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
