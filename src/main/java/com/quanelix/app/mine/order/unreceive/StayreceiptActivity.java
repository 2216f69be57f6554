/*
 * Shows the user's orders awaiting receipt in a pull-to-refresh XListView and lets the user cancel
 * an order or confirm its receipt. Every page request goes through ApiClient.StayReceipt with the
 * page number held in current and a page size of 10. Replies arrive as Messages on one of two
 * Handlers: one replaces the contents of stayReceList (page 1), the other appends to it (later
 * pages). stayReceList is the same list object the adapter was built with, so the handlers change
 * it in place and then call notifyDataSetChanged. Cancel and confirm each pass through a
 * confirmation dialog to ApiClient. A successful confirm reloads page 1 at once, while a
 * successful cancel reloads it only after the user closes the notice dialog.
 */
package com.quanelix.app.mine.order.unreceive;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.UnRecognizeActivity;
import com.quanelix.app.mine.order.logistics.LogisticsActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.DetermineDialog;
import com.quanelix.app.view.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StayreceiptActivity extends BaseActivity implements View.OnClickListener {


    private StayReceiptAdapter stayReceiptAdapter;
    private RelativeLayout rl;
    private TextView child_title;
    private LinearLayout no_cart;
    private XListView stay_list;
    /**
     * Shared with StayReceiptAdapter from initView. Change it only in place (clear and addAll),
     * because assigning a new list would leave the adapter showing the old one.
     */
    private List<StayReceiptOrder.StayReceipObjEntity> stayReceList = new ArrayList<StayReceiptOrder.StayReceipObjEntity>();
    /**
     * 1-based number of the last page requested. Refresh and getDateNet reset it to 1, and each
     * load-more raises it by one before the request is sent.
     */
    private int current = 1;
    private int page_num = 2;
    /**
     * Set from getUser_id() in setContentView; the requests below pass getUser_id() as a String
     * instead of this int.
     */
    private int user_id;

    /**
     * Handles page-1 replies from getDateNet and pull-to-refresh, and replaces the list contents
     * with them.
     */
    private Handler stayReceiptOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive after the activity starts finishing are dropped. Otherwise the
            // loading dialog is hidden for every status, but only DATA_OK changes any data.
            if (StayreceiptActivity.this != null
                    && !StayreceiptActivity.this.isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {

                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------待收货------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            // getString throws JSONException when obj or msg is missing. The list
                            // is cleared only after both reads, so such a reply leaves the rows
                            // and view visibility as they were.
                            String obj = jsobj.getString("obj");
                            JsonUtil<StayReceiptOrder.StayReceipObjEntity> jsonUtil = new JsonUtil<StayReceiptOrder.StayReceipObjEntity>();
                            List<StayReceiptOrder.StayReceipObjEntity> listDate = jsonUtil.json2List(obj,
                                    StayReceiptOrder.StayReceipObjEntity.class.getName());
                            // The server's no-more-pages message only raises a toast; the parsed
                            // list is still applied below.
                            if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                                ToastMessage("没有更多数据");
                            }

                            // Clear then addAll swaps the contents but keeps the adapter's list
                            // instance. Example: 14 rows are shown, page 1 returns 10, and the
                            // list becomes those 10.
                            stayReceList.clear();
                            stayReceList.addAll(listDate);

                            // An empty result swaps the list view for the no_cart placeholder; one
                            // or more rows bring the list back.
                            if (stayReceList.size() == 0) {
                                no_cart.setVisibility(View.VISIBLE);
                                stay_list.setVisibility(View.GONE);
                            } else {
                                no_cart.setVisibility(View.GONE);
                                stay_list.setVisibility(View.VISIBLE);
                            }

                            stayReceiptAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
            return true;
        }
    });

    /**
     * Runs after the confirm-receipt call and reloads page 1 on DATA_OK; the body of the reply is
     * not checked.
     */
    private Handler confirmOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (StayreceiptActivity.this != null
                    && !StayreceiptActivity.this.isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {

                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------待收货------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        // getDateNet shows the loading dialog again and replaces the rows when its
                        // own reply comes. The notifyDataSetChanged after it only redraws the
                        // current rows, because the new page has not arrived yet.
                        getDateNet();
                        stayReceiptAdapter.notifyDataSetChanged();
                        break;
                }
            }
            return true;
        }
    });

    /**
     * Runs after the cancel call and shows the refund notice only when the reply's type reads
     * "true". Any other value, or a missing key (JSONException), leaves the screen unchanged and
     * does not reload the list.
     */
    private Handler canelOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (StayreceiptActivity.this != null
                    && !StayreceiptActivity.this.isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {

                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------待收货------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // getString returns the text form of the value, so both a JSON boolean
                            // true and the string "true" match here.
                            if (obj.getString("type").equals("true")) {
                                showAlertDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return true;
        }
    });

    /**
     * Pull-down and pull-up callbacks of stay_list. Each sends a request and then stops the list's
     * indicators after a fixed 3000 ms, whether or not the reply has come.
     */
    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh restarts paging at page 1 and sends the reply to the replacing handler.
            // Unlike getDateNet, it does not check the network and shows no loading dialog.
            current = 1;
            ApiClient.StayReceipt(StayreceiptActivity.this,
                    StayReceiptOrder(getUser_id(), current, 10), stayReceiptOrderHandler, getToken(), getCityCode());
            stayReceiptAdapter.notifyDataSetChanged();
            // new Handler() binds to the looper of the thread running onRefresh, and the Runnable
            // calls onLoadend there after the delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }

        @Override
        public void onLoadMore() {
            // Raised before loadData so the request asks for the next page: after page 1, current
            // becomes 2.
            current++;
            loadData();
            stayReceiptAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }
    };

    /**
     * Handles load-more replies from loadData; it appends rather than replaces, so earlier pages
     * stay.
     */
    private Handler loadtayReceiptOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (StayreceiptActivity.this != null
                    && !StayreceiptActivity.this.isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {

                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------待收货------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            // A missing obj or msg key throws before the append, so the rows stay
                            // unchanged.
                            String obj = jsobj.getString("obj");
                            JsonUtil<StayReceiptOrder.StayReceipObjEntity> jsonUtil = new JsonUtil<StayReceiptOrder.StayReceipObjEntity>();
                            List<StayReceiptOrder.StayReceipObjEntity> listDate1 = jsonUtil.json2List(obj,
                                    StayReceiptOrder.StayReceipObjEntity.class.getName());

                            if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                                ToastMessage("没有更多数据");
                            }

                            // Example: 10 rows from page 1 plus 4 from page 2 give 14 rows. An
                            // empty page adds nothing, and the placeholder appears only if the
                            // list was already empty.
                            stayReceList.addAll(listDate1);

                            if (stayReceList.size() == 0) {
                                no_cart.setVisibility(View.VISIBLE);
                                stay_list.setVisibility(View.GONE);
                            } else {
                                no_cart.setVisibility(View.GONE);
                                stay_list.setVisibility(View.VISIBLE);
                            }

                            stayReceiptAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
            return true;
        }
    });

    /**
     * Inflates the layout, registers the activity with AppManager and starts the first load. The
     * reply handler uses no_cart, stay_list and the adapter, all set in initView, so they must
     * exist before the reply is handled.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_stayreceipt);
        AppManager.getAppManager().addActivity(this);
        // Integer.parseInt throws NumberFormatException if getUser_id() returns null or text that
        // is not a decimal int, which stops this setup step.
        user_id = Integer.parseInt(getUser_id());
        getDateNet();

    }

    /**
     * Binds the title bar and the list. It wires the adapter to stayReceList and mListener so that
     * taps on a row's cancel and confirm buttons reach this activity.
     */
    @Override
    protected void initView() {

        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        child_title = (TextView) findViewById(R.id.child_title);
        child_title.setText(getResources().getString(R.string.stay_receipt));
        no_cart = (LinearLayout) findViewById(R.id.no_cart);
        stay_list = (XListView) findViewById(R.id.stay_list);

        stayReceiptAdapter = new StayReceiptAdapter(StayreceiptActivity.this, stayReceList);
        stayReceiptAdapter.setmListener(mListener);
        stay_list.setAdapter(stayReceiptAdapter);
        stay_list.setPullLoadEnable(true);
        stay_list.setPullRefreshEnable(true);
        stay_list.setXListViewListener(xlistviewlistener);
        // Starts the list with no spinning indicators and a fresh refresh time.
        onLoadend();

    }

    /**
     * Stops both indicators, stamps the refresh time from CommonUtil.getCurrentTime and hides the
     * footer. The delayed Runnables run it after every pull action.
     */
    private void onLoadend() {
        stay_list.stopRefresh();
        stay_list.stopLoadMore();
        stay_list.setRefreshTime(CommonUtil.getCurrentTime());
        stay_list.hideFooterView();
    }

    /**
     * Requests page current with 10 rows and sends the reply to the appending handler, without
     * showing the loading dialog.
     */
    private void loadData() {
        Log.i("current", current + "");
        ApiClient.StayReceipt(StayreceiptActivity.this,
                StayReceiptOrder(getUser_id(), current, 10), loadtayReceiptOrderHandler, getToken(), getCityCode());


    }

    //请求网络
    public void getDateNet() {
        // With no network nothing is sent and no dialog appears, so the list keeps what it held.
        if (baseHasNet()) {
            diaLoading.show();
            // Asks for page 1, which replaces the list, so paging starts again from there.
            current = 1;
            ApiClient.StayReceipt(StayreceiptActivity.this, StayReceiptOrder(getUser_id(), 1, 10), stayReceiptOrderHandler,
                    getToken(), getCityCode());

        }
    }

    /**
     * Builds the request body for a page query. The page_num parameter hides the field of the same
     * name, and every caller here passes 10.
     */
    public OrderParameter StayReceiptOrder(String user_id, int current, int page_num) {
        OrderParameter ob = new OrderParameter();
        ob.setUser_id(user_id);
        ob.setCurrent_page(current);
        ob.setPage_num(page_num);
        return ob;
    }

    @Override
    public void onClick(View v) {
        // Both branches start an activity with a bare Intent, so the target gets no order data
        // from here.
        switch (v.getId()) {
            case R.id.l_wait_goods:
                startActivity(new Intent(this, UnRecognizeActivity.class));
                break;
            //物流点击跳转
            case R.id.bt_ll:
                startActivity(new Intent(this, LogisticsActivity.class));
                break;
        }

    }

    /**
     * 取消订单成功的提示对话框
     */
    public void showAlertDialog() {
        // Notice shown after a successful cancel. Its only button reloads page 1, so the cancelled
        // order leaves the list only once the user taps it.
        DetermineDialog.Builder builder = new DetermineDialog.Builder(this);
        builder.setTitle("取消订单成功,退款将在3-5个工作日退还至您的支付账户");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDateNet();
                stayReceiptAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Each cancel or confirm tap replaces this builder with a new one; a dialog already shown is
     * not affected.
     */
    private CustomDialogdelete.Builder customDialogdelete;
    /**
     * Callbacks from the adapter's row buttons. Each asks the user to confirm, and only the
     * positive button sends a request.
     */
    private StayReceiptAdapter.OrderListClickListener mListener = new StayReceiptAdapter.OrderListClickListener() {

        @Override
        public void onCancel(final String out_trade_sn) {
            customDialogdelete = new CustomDialogdelete.Builder(StayreceiptActivity.this);
            customDialogdelete.setTitle("是否取消订单");
            customDialogdelete.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderParameter ob = new OrderParameter();
                    Log.i("取消订单", out_trade_sn);
                    // The received out_trade_sn value is sent as the request's order_sn.
                    ob.setOrder_sn(out_trade_sn);
                    ApiClient.Canel_Order(StayreceiptActivity.this, ob, canelOrderHandler,
                            getToken(), getCityCode());
                    dialog.dismiss();
                }
            });
            customDialogdelete.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            customDialogdelete.create().show();

        }

        @Override
        public void OnReceipt(final String order_sn) {
            customDialogdelete = new CustomDialogdelete.Builder(StayreceiptActivity.this);
            customDialogdelete.setTitle("是否确认收货");
            customDialogdelete.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderParameter ob = new OrderParameter();
                    ob.setOrder_sn(order_sn);
                    // The reply goes to confirmOrderHandler, which reloads page 1; no loading
                    // dialog is shown for this call.
                    ApiClient.Confrim_Order(StayreceiptActivity.this, ob, confirmOrderHandler,
                            getToken(), getCityCode());
                    dialog.dismiss();
                }
            });
            customDialogdelete.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            customDialogdelete.create().show();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause called in pairs to time this page.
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
        // Hands the activity to AppManager.finishActivity, matching the addActivity call in
        // setContentView.
        AppManager.getAppManager().finishActivity(this);

    }

}
