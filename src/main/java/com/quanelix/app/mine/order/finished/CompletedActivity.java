/*
 * Shows the user's completed orders in a pull-to-refresh list backed by doneList, which the
 * adapter holds by reference. getDateNet asks for page 1 of 10 orders and DoneOrderHandler
 * replaces the list with the reply. onLoadMore advances current, and loadData sends that page to
 * loadDoneOrderHandler, which appends to the list. Both handlers show the empty-state layout or
 * the list depending on whether doneList ends up empty, then notify the adapter.
 */
package com.quanelix.app.mine.order.finished;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.finished.DoneOrder.DoneOrderObjEntity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl;
    private TextView child_title;
    private LinearLayout l_item_goods, no_cart;
    private XListView lv_completed;
    private CompletedAdapter completedAdapter;
    /**
     * CompletedAdapter keeps this same object, so the handlers must change it in place with clear
     * and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<DoneOrderObjEntity> doneList = new ArrayList<DoneOrderObjEntity>();
    /**
     * Page counter used by loadData; getDateNet and onRefresh set it back to 1, and getDateNet
     * asks for page 1.
     */
    private int current = 1;
    Intent intent;
    DoneOrderObjEntity mDoneOrder;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_completed);
        // Paired with the AppManager finishActivity call in onDestroy.
        AppManager.getAppManager().addActivity(CompletedActivity.this);
    }

    @Override
    protected void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        child_title = (TextView) findViewById(R.id.child_title);
        child_title.setText(getResources().getString(R.string.evaluation));
        // 无订单界面
        no_cart = (LinearLayout) findViewById(R.id.no_cart);
        lv_completed = (XListView) findViewById(R.id.lv_completed);
        // The adapter is built over the still-empty shared list, so its count starts at 0 until a
        // reply arrives.
        completedAdapter = new CompletedAdapter(CompletedActivity.this, doneList);
        lv_completed.setAdapter(completedAdapter);
        // Both pull directions are enabled, and xlistviewlistener receives the gestures.
        lv_completed.setPullLoadEnable(true);
        lv_completed.setPullRefreshEnable(true);
        lv_completed.setXListViewListener(xlistviewlistener);
        // Resets the header and footer and stamps the refresh time before the first request goes
        // out.
        onLoadend();
        getDateNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every return to the screen, resetting the list and current to page 1, so a
        // later load-more asks for page 2.
        getDateNet();
        completedAdapter.notifyDataSetChanged();
        MobclickAgent.onResume(CompletedActivity.this);
    }

    /**
     * 刷新、加载更多公共方法
     */
    private void onLoadend() {
        lv_completed.stopRefresh();
        lv_completed.stopLoadMore();
        lv_completed.setRefreshTime(CommonUtil.getCurrentTime());
        lv_completed.hideFooterView();

    }

    /**
     * Does nothing when baseHasNet reports no connection, so neither the dialog nor a request
     * appears. It sets current to 1 and asks for page 1 with 10 rows; the reply goes to
     * DoneOrderHandler.
     */
    public void getDateNet() {
        if (baseHasNet()) {
            // The dialog is hidden at the top of each handler for any message code, once the
            // finishing check passes.
            diaLoading.show();
            current = 1;
            ApiClient.DoneOrder(this, DoneOrder(getUser_id(), 1, 10),
                    DoneOrderHandler, getToken(), getCityCode());
        }
    }

    /**
     * current is the 1-based page and page_num the page size; for example, DoneOrder(id, 3, 10)
     * asks for the third block of 10 orders. The parameter shadows the current field.
     */
    public OrderParameter DoneOrder(String user_id, int current, int page_num) {
        OrderParameter ob = new OrderParameter();
        ob.setUser_id(user_id);
        ob.setCurrent_page(current);
        ob.setPage_num(page_num);
        return ob;
    }

    // 加载数据
    private void loadData() {
        // Unlike getDateNet, this checks no connectivity, shows no dialog and reads the current
        // field, so onLoadMore must raise current before calling it.
        ApiClient.DoneOrder(CompletedActivity.this, DoneOrder(getUser_id(), current, 10), loadDoneOrderHandler, getToken(), getCityCode());
    }

    /**
     * On DATA_OK it parses the "obj" string of the reply into order entities and replaces
     * doneList; on SER_ERR it toasts the text of the message object. Returning true marks the
     * message handled.
     */
    private Handler DoneOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive while the activity is finishing are dropped before any view or
            // the dialog is touched.
            if (CompletedActivity.this == null || isFinishing()) {
                return true;
            }
            diaLoading.hide();

            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("--------------已完成------", msg.obj.toString());
                    JSONObject jsobj = (JSONObject) msg.obj;
                    try {
                        // getString throws JSONException when "obj" is missing; the catch then
                        // leaves the list and views as they were.
                        String obj = jsobj.getString("obj");
                        JsonUtil<DoneOrderObjEntity> jsonUtil = new JsonUtil<DoneOrderObjEntity>();
                        List<DoneOrderObjEntity> listDate = jsonUtil
                                .json2List(obj, DoneOrderObjEntity.class.getName());
                        // Clearing before addAll makes a page-1 reply replace the rows instead of
                        // duplicating them.
                        doneList.clear();
                        doneList.addAll(listDate);
                        if (doneList.size() == 0) {
                            no_cart.setVisibility(View.VISIBLE);
                            lv_completed.setVisibility(View.GONE);
                        } else {
                            no_cart.setVisibility(View.GONE);
                            lv_completed.setVisibility(View.VISIBLE);
                        }
                        completedAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case HttpRequestStatus.SER_ERR:
                    Toast.makeText(CompletedActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    //loadadapter的hanload
    private Handler loadDoneOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (CompletedActivity.this == null || isFinishing()) {
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("--------------已完成------", msg.obj.toString());
                    JSONObject jsobj = (JSONObject) msg.obj;
                    try {
                        String obj = jsobj.getString("obj");
                        JsonUtil<DoneOrderObjEntity> jsonUtil = new JsonUtil<DoneOrderObjEntity>();
                        List<DoneOrderObjEntity> listDate = jsonUtil.json2List(obj,
                                DoneOrderObjEntity.class.getName());
                        // A toast appears when the reply's msg equals the server's end-of-pages
                        // text, and whatever was parsed is still appended. current keeps its
                        // raised value. A missing "msg" key throws JSONException before the
                        // append.
                        if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                            ToastMessage("没有更多数据");
                        }
                        doneList.addAll(listDate);

                        // The check covers the whole built-up list, so an empty later page keeps
                        // the earlier rows visible.
                        if (doneList.size() == 0) {
                            no_cart.setVisibility(View.VISIBLE);
                            lv_completed.setVisibility(View.GONE);
                        } else {
                            no_cart.setVisibility(View.GONE);
                            lv_completed.setVisibility(View.VISIBLE);
                        }
                        completedAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case HttpRequestStatus.SER_ERR:
                    Toast.makeText(CompletedActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

            return true;
        }
    });

    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh() {
            // Sets current back to 1 and closes the header after 3000 ms; no request is sent here,
            // so the rows stay as last loaded.
            completedAdapter.notifyDataSetChanged();
            current = 1;
            // A Handler built with no argument posts to the calling thread's Looper. The delayed
            // onLoadend runs on a timer, whether or not any reply has come.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }

        /**
         * 上拉加载更多
         */
        @Override
        public void onLoadMore() {
            // The increment must come before loadData, which reads current; for example, after
            // getDateNet sets 1, the first pull-up asks for page 2.
            current++;
            loadData();
            // This notify runs before the reply; loadDoneOrderHandler notifies again after
            // appending.
            completedAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }

            }, 3000);
        }
    };


    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks routed to this listener do nothing.
        switch (v.getId()) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(CompletedActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(CompletedActivity.this);
    }

}
