/*
 * Hosts AlreadyAttentionGoodsFragment on page 0 and AlreadyCollectionGoodsFragment on page 1 of a
 * pager, with two tab buttons above it. onCreate has to build the fragment list before the
 * adapter, and look up the pager and buttons before setting the adapter and highlighting a tab. A
 * button tap and a settled swipe both call clearChoice to paint both tabs unselected, then
 * highlight one tab and move the pager to its page. The activity registers with AppManager when
 * created and asks it to finish this activity when destroyed.
 */
package com.quanelix.app.share.add;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.mine.favorite.MyFragmentPageAdapter;
import com.quanelix.app.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AlreadyAttentionActivity extends FragmentActivity implements View.OnClickListener {
	private AlreadyAttentionGoodsFragment alreadyattentiongoodsfragment;
	private AlreadyCollectionGoodsFragment alreadycollectiongoodsfragment;
	private LinearLayout ct_ll_back;
	private Button ct_bt_goods, ct_bt_store;

	public MyPageChangeListener myPageChange;
	CustomViewPager mPager;

	private ArrayList<Fragment> fragmentList;
	private MyFragmentPageAdapter mAdapter;
	public FragmentManager fManager;

	/**
	 * The order matters: initViewPage fills fragmentList for the adapter, and init assigns mPager
	 * and the buttons that setAdapter, clearChoice and iconChange use. Page 0 starts highlighted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_attention);
		AppManager.getAppManager().addActivity(this);
		initViewPage();
		fManager = getSupportFragmentManager();
		mAdapter = new MyFragmentPageAdapter(fManager, fragmentList);
		init();
		mPager.setAdapter(mAdapter);
		mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		clearChoice();
		iconChange(0);

	}

	private void init() {
		mPager = (CustomViewPager) findViewById(R.id.collection_pager);
		ct_ll_back = (LinearLayout) findViewById(R.id.ct_ll_back);
		ct_ll_back.setOnClickListener(this);
		ct_bt_goods = (Button) findViewById(R.id.ct_bt_goods);
		ct_bt_goods.setOnClickListener(this);
		ct_bt_store = (Button) findViewById(R.id.ct_bt_store);
		ct_bt_store.setOnClickListener(this);

		myPageChange = new MyPageChangeListener();
		mPager.setOnPageChangeListener(myPageChange);
	}

	private void initViewPage() {

		fragmentList = new ArrayList<Fragment>();

		alreadyattentiongoodsfragment = new AlreadyAttentionGoodsFragment();
		alreadycollectiongoodsfragment = new AlreadyCollectionGoodsFragment();

		fragmentList.add(alreadyattentiongoodsfragment);
		fragmentList.add(alreadycollectiongoodsfragment);

	}

	/**
	 * This takes either a page index (0 or 1) or a tab button id, because each id case falls
	 * through to its index case; any other value changes nothing. It only highlights, so callers
	 * run clearChoice first or both tabs can look selected.
	 */
	public void iconChange(int changeNum) {
		switch (changeNum) {
		case R.id.ct_bt_goods:
		case 0:
			ct_bt_goods.setTextColor(getResources().getColor(R.color.white));
			ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.otl));
			mPager.setCurrentItem(0);
			break;
		case R.id.ct_bt_store:
		case 1:
			ct_bt_store.setTextColor(getResources().getColor(R.color.white));
			ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.otr));
			mPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both tabs to the unselected text colour and background before one of them is
	 * highlighted again.
	 */
	public void clearChoice() {
		ct_bt_goods.setTextColor(getResources().getColor(R.color.black1));
		ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.wtl));
		ct_bt_store.setTextColor(getResources().getColor(R.color.black1));
		ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.wtr));
	}

	@Override
	public void onClick(View view) {
		// A tab tap repeats iconChange's highlighting after clearing both tabs. The back area
		// closes the activity.
		switch (view.getId()) {
		case R.id.ct_bt_goods:
		case 0:
			clearChoice();
			ct_bt_goods.setTextColor(getResources().getColor(R.color.white));
			ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.otl));
			mPager.setCurrentItem(0);
			break;
		case R.id.ct_bt_store:
		case 1:
			clearChoice();
			ct_bt_store.setTextColor(getResources().getColor(R.color.white));
			ct_bt_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.otr));
			mPager.setCurrentItem(1);
			break;
		case R.id.ct_ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only scroll-state changes act. onPageScrolled and onPageSelected are left empty, so the tab
	 * highlight follows settle events.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// once the pager settles, highlight the tab of the current page
			if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				int currentItem = mPager.getCurrentItem();
				clearChoice();
				iconChange(currentItem);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics is told about resume here and about pause in onPause, so each visible
		// session of this screen is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
