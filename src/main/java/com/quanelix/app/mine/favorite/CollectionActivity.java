/*
 * Hosts a two-page pager of favorites, with goods at index 0 and stores at index 1, plus two tab
 * buttons and a back bar. initView builds the fragment list, hands it to the adapter, wires the
 * buttons and the page listener, then picks the start page from the "mark" extra. Tab highlighting
 * runs as clearChoice, which paints both buttons unselected, followed by one selected-style paint
 * and a pager move. Button clicks, the start-page choice and settled swipes all use this order.
 */
package com.quanelix.app.mine.favorite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.favorite.goods.GoodsFragment;
import com.quanelix.app.mine.favorite.shop.StoreFragment;
import com.quanelix.app.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout ct_ll_back;
	private Button ct_bt_goods; // 商品
	private Button ct_bt_store; // 店铺

	private GoodsFragment goodsfragment;
	private StoreFragment storefragment;
	public MyPageChangeListener myPageChange;
	CustomViewPager mPager;// 页卡内容

	private MyFragmentPageAdapter mAdapter;// 适配器
	public FragmentManager fManager;

	private ArrayList<Fragment> fragmentList;// fragment列表

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_collection);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		// Must run before the adapter is built, because it creates fragmentList; with the order
		// swapped the adapter would receive null.
		initViewPage();// 分页页卡

		mPager = (CustomViewPager) findViewById(R.id.collection_pager);
		fManager = getSupportFragmentManager();
		mAdapter = new MyFragmentPageAdapter(fManager, fragmentList);
		mPager.setAdapter(mAdapter);

		ct_ll_back = (RelativeLayout) findViewById(R.id.ct_ll_back);
		ct_ll_back.setOnClickListener(this);

		ct_bt_goods = (Button) findViewById(R.id.ct_bt_goods);
		ct_bt_goods.setOnClickListener(this);
		ct_bt_store = (Button) findViewById(R.id.ct_bt_store);
		ct_bt_store.setOnClickListener(this);
		myPageChange = new MyPageChangeListener();
		mPager.setOnPageChangeListener(myPageChange);
		mPager.setOverScrollMode(mPager.OVER_SCROLL_NEVER);
		// Resets both buttons to the unselected look, because iconChange only ever applies the
		// selected look.
		clearChoice();

		// 根据标志是商品还是店铺管理而设定图标的进行显示
		if (getIntent().getStringExtra("mark").equals("store")) {
			iconChange(1);
		} else {
			iconChange(0);

		}
	}

	private void initViewPage() {
		fragmentList = new ArrayList<Fragment>();

		// fragmentList新建两个Fragment对象
		// 分别是商品，店铺
		goodsfragment = new GoodsFragment();
		storefragment = new StoreFragment();

		fragmentList.add(goodsfragment);
		fragmentList.add(storefragment);

	}

	// 进入后更改图标

	public void iconChange(int num) {

		// Accepts either a page index or a button id, so both map to the same branch; e.g. 1 and
		// R.id.ct_bt_store both highlight the store button and show page 1. Other values change
		// nothing, and the other button is not cleared here.
		switch (num) {
		case 0:
		case R.id.ct_bt_goods:
			ct_bt_goods.setTextColor(getResources().getColor(R.color.white));
			ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.otl));
			mPager.setCurrentItem(0);
			break;
		case 1:
		case R.id.ct_bt_store:
			ct_bt_store.setTextColor(getResources().getColor(R.color.white));
			ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.otr));
			mPager.setCurrentItem(1);
			break;

		}
	}

	public void clearChoice() {

		ct_bt_goods.setTextColor(getResources().getColor(R.color.black1));
		ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.wtl));
		ct_bt_store.setTextColor(getResources().getColor(R.color.black1));
		ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.wtr));

	}

	/**
	 * Keeps the tab highlight in line with swipes; the other two callbacks do nothing.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			// The highlight is synced once the page starts settling after a swipe, not on every
			// scroll frame.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				// Reads the pager's current item, which is 0 or 1 and so falls into iconChange's
				// page cases.
				int index = mPager.getCurrentItem();
				clearChoice();
				iconChange(index);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

		}
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity; each tab clears both buttons, then highlights itself and
		// moves the pager inline, as iconChange does.
		switch (v.getId()) {
		case R.id.ct_ll_back:// 返回
			finish();
			break;
		case 0:
		case R.id.ct_bt_goods:// 商品
			clearChoice();
			ct_bt_goods.setTextColor(getResources().getColor(R.color.white));
			ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.otl));
			mPager.setCurrentItem(0);
			break;

		case 1:
		case R.id.ct_bt_store:// 店铺
			clearChoice();
			ct_bt_store.setTextColor(getResources().getColor(R.color.white));
			ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.otr));
			mPager.setCurrentItem(1);
			break;
		}
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		   // Paired with the call in onPause so the analytics agent can time this screen.
		   MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		   MobclickAgent.onPause(this);

	}
}
