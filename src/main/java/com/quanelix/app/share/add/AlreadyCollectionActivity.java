/*
 * Hosts two list fragments in a swipeable pager, with AlreadyAttentionShopFragment on page 0 and
 * AlreadyCollectionShopFragment on page 1, under two tab buttons. Taps and swipes both go through
 * the same pair of calls. clearChoice resets both buttons to the unselected look, then iconChange
 * highlights one button and moves the pager to its page. The activity registers with AppManager on
 * create, hands itself to AppManager.finishActivity on destroy, and reports resume and pause to
 * the analytics agent.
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

public class AlreadyCollectionActivity extends FragmentActivity implements View.OnClickListener {
    CustomViewPager mPager;
    /**
     * Page order follows insertion in initViewPage: index 0 is the followed-stores fragment and
     * index 1 is the collection fragment. The values 0 and 1 passed to iconChange refer to these
     * indexes.
     */
    private ArrayList<Fragment> fragmentList;
    private Button ct_bt_goods;// 商品
    private Button ct_bt_store;// 店铺

    private MyFragmentPageAdapter mAdapter;
    public FragmentManager fManager;

    private AlreadyAttentionShopFragment alreadyattentionshopfragment;//关注店铺
    private AlreadyCollectionShopFragment alreadycollectionshopfragment;
    private LinearLayout ct_ll_back;
    // 滑动监听事
    public MyPageChangeListener myPageChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_collection);
        AppManager.getAppManager().addActivity(this);
        // The fragment list must exist before the adapter is built from it two lines below.
        initViewPage();//初始化列表
        fManager = getSupportFragmentManager();
        mAdapter = new MyFragmentPageAdapter(fManager, fragmentList);
        // init looks up mPager and both buttons. It has to run before setAdapter, clearChoice and
        // iconChange, which all use those fields.
        init();
        mPager.setAdapter(mAdapter);
        mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Opens on page 0 with the left button highlighted.
        clearChoice();	// 状态变换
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
        // The same listener object is kept in myPageChange.
        mPager.setOnPageChangeListener(myPageChange);
    }

    private void initViewPage() {
        fragmentList = new ArrayList<>();
        alreadyattentionshopfragment = new AlreadyAttentionShopFragment();
        alreadycollectionshopfragment = new AlreadyCollectionShopFragment();

        fragmentList.add(alreadyattentionshopfragment);
        fragmentList.add(alreadycollectionshopfragment);
    }

    /**
     * 滑动时对应的事件
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // The buttons update once a swipe has picked its page and settles, not on every scroll
            // frame.
            if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                // While settling, getCurrentItem already returns the page the swipe is heading to.
                int currentItem = mPager.getCurrentItem();
                clearChoice();	// 状态变换
                // iconChange calls setCurrentItem with the page the pager is already on.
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

    /**
     * 切换当前页面
     */
    public void iconChange(int pageNum) {
        // Accepts either a page index or a button id, so 0 and R.id.ct_bt_goods share a branch, as
        // do 1 and R.id.ct_bt_store. Any other value changes nothing. Only the chosen button is
        // restyled, so callers run clearChoice first to reset the other one.
        switch (pageNum) {
            case 0:
            case R.id.ct_bt_goods:
                ct_bt_goods.setTextColor(getResources().getColor(R.color.white));
                // The selected look is white text on otl (otr on the right button), and
                // clearChoice restores black1 text on wtl and wtr.
                ct_bt_goods.setBackgroundDrawable(getResources().getDrawable(R.drawable.otl));
                mPager.setCurrentItem(0);
                break;
            case 1:
            case R.id.ct_bt_store:
                ct_bt_store.setTextColor(getResources().getColor(R.color.white));
                ct_bt_store.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.otr));
                mPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 清空选项状
     */
    public void clearChoice() {
        ct_bt_goods.setTextColor(getResources().getColor(R.color.black1));
        ct_bt_goods.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.wtl));

        ct_bt_store.setTextColor(getResources().getColor(R.color.black1));
        ct_bt_store.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.wtr));

    }

    @Override
    public void onClick(View v) {
        // Tab taps repeat the swipe path: reset both buttons, then select one by page index.
        switch (v.getId()) {
            case R.id.ct_bt_goods:
                clearChoice();	// 状态变换
                iconChange(0);	// 给相应的按钮赋值图片和颜
                break;
            case R.id.ct_bt_store:
                clearChoice();	// 状态变换
                iconChange(1);
                break;
            case R.id.ct_ll_back://点击返回
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking follows the activity lifecycle; the onPause call closes what
        // this opens.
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
        // Hands this activity back to AppManager, which received it in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
