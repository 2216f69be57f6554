/*
 * Shows the signed-in user's shares in a pull-to-refresh list, fetched ten at a time with select
 * type 3. initView and both pull gestures call GetShare with the current page, and
 * getShareListHandler appends each parsed page to shareObjEntities, the same list the adapter
 * displays. Refresh resets the page to 1 and empties the list before asking again; load-more
 * advances the page first.
 */
package com.quanelix.app.share;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.share.ShareList.ShareObjEntity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分享
 */
public class MyShareActivity extends BaseActivity {
    private XListView lv_share;
    private ShareListAdapter slAdapter;
    private TextView tv_title;
    private List<ShareObjEntity> shareObjEntities = new ArrayList<ShareObjEntity>();
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int current = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void initView() {
        // Reset so a rebuilt view starts from the first page.
        current = 1;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的分享");
        lv_share = (XListView) findViewById(R.id.lv_share);
        lv_share.setPullLoadEnable(true);
        lv_share.setPullRefreshEnable(true);
        lv_share.setXListViewListener(xlistviewlistener);
        // Clears any pull indicator and hides the footer before data arrives.
        onLoadend();
        slAdapter = new ShareListAdapter(this, shareObjEntities);
        lv_share.setAdapter(slAdapter);
        // The first page is requested only when a network is available; otherwise the list stays
        // empty until the user pulls.
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.GetShare(this, GetShareParameter(3, current), getShareListHandler, getToken());
        }
    }

    /**
     * Builds the request for one page: user id, page number, a fixed page size of 10 and the given
     * select type.
     */
    private OrderParameter GetShareParameter(int select_type, int page) {
        OrderParameter op = new OrderParameter();
        op.setUser_id(getUser_id());
        op.setCurrent_page(page);
        op.setPage_num(10);
        op.setSelect_type(select_type);
        return op;
    }

    private Handler getShareListHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (this == null) {
                return true;
            }
            // Responses arriving after the activity starts finishing are ignored, leaving the
            // loading dialog as it is.
            if (isFinishing()) {
                return true;
            }
            // The dialog is hidden for any message type, but only DATA_OK is parsed; other results
            // leave the list unchanged.
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    JSONObject jsobj = (JSONObject) msg.obj;
                    try {
                        JsonUtil<ShareObjEntity> jsonUtil = new JsonUtil<ShareObjEntity>();
                        List<ShareObjEntity> listDate = jsonUtil.json2List(jsobj.getString("obj"),
                                ShareObjEntity.class.getName());
                        // The no-more-pages message only triggers a toast; the parsed obj list is
                        // still appended.
                        if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                            ToastMessage("没有更多数据");
                        }
                        shareObjEntities.addAll(listDate);
                        slAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        }
    });

    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            current = 1;
            // Clearing before the request leaves the list empty until the new first page is
            // appended.
            shareObjEntities.clear();
            ApiClient.GetShare(MyShareActivity.this, GetShareParameter(3, current),
                    getShareListHandler, getToken());
            // Indicators stop after a fixed 500 ms, whether or not the reply has arrived.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadend();
                }
            }, 500);
        }

        @Override
        public void onLoadMore() {
            // The page advances before the request and is not rolled back on failure, e.g. a
            // failed load from page 2 leaves current at 3.
            current++;
            ApiClient.GetShare(MyShareActivity.this, GetShareParameter(3, current),
                    getShareListHandler, getToken());
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadend();
                }
            }, 500);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Ends both pull indicators, stamps the refresh time and hides the footer.
     */
    private void onLoadend() {
        lv_share.stopRefresh();
        lv_share.stopLoadMore();
        lv_share.setRefreshTime(CommonUtil.getCurrentTime());
        lv_share.hideFooterView();
    }
}
