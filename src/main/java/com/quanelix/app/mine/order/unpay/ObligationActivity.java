/*
 * Lists the user's unpaid orders ten at a time in a pull-to-refresh XListView. Page 1 is requested
 * by getDateNet, onRefresh and a successful cancel, and its reply, through stayPayOrder, replaces
 * the whole list. onLoadMore raises current and asks for the next page, whose reply, through
 * loadstayPayOrder, is appended. obligationObjEntities, handed to ObligationAdapter at creation,
 * is edited by each list handler before notifyDataSetChanged. The adapter's callbacks either
 * confirm and cancel an order, ending in a page 1 reload and a success dialog, or open checkout.
 */
package com.quanelix.app.mine.order.unpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.TotalOrderDetailsActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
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

public class ObligationActivity extends BaseActivity {

    private RelativeLayout rl;
    private TextView child_title;
    private CustomDialogdelete.Builder customDialogdelete;
    private LinearLayout no_cart;
    private XListView lv;
    /**
     * Backing list for the adapter. stayPayOrder clears and refills it, loadstayPayOrder only
     * appends to it, and item clicks index into it.
     */
    private List<Obligation.ObligationObjEntity> obligationObjEntities = new ArrayList<>();
    private ObligationAdapter obligationAdapter;
    Intent intent;
    private String out_trade_sn;
    private String user_id;
    /**
     * current is the page number used by refresh and load-more and starts at 1; getDateNet asks
     * for page 1 and sets it back to 1.
     */
    private int current = 1;
    /**
     * Page size sent with every list request, so each load-more asks for up to this many more
     * orders.
     */
    private int page_num = 10;
    /**
     * order_all_id, goods_amount and goodsname hold the last clicked row's values. Each click
     * overwrites them, and they are used only to fill that click's Intent.
     */
    private String order_all_id;
    private String goods_amount;
    private String goodsname;

    @Override
    protected void setContentView() {
        setContentView(R.layout.item_order_goods);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        child_title = (TextView) findViewById(R.id.child_title); //头标
        child_title.setText(getResources().getString(R.string.agency_receipt));
        no_cart = (LinearLayout) findViewById(R.id.no_cart);
        lv = (XListView) findViewById(R.id.obligation_list);
        obligationAdapter = new ObligationAdapter(this, obligationObjEntities);

        obligationAdapter.setmListener(mListener);
        lv.setAdapter(obligationAdapter);

        // Both pull directions are on: pulling down runs onRefresh and pulling up runs onLoadMore
        // on xlistviewlistener.
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(xlistviewlistener);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is one more than the list index, so position 1 reads
                // obligationObjEntities.get(0). The same i-1 is used for every field read here.
                out_trade_sn = obligationObjEntities.get(i-1).getOut_trade_sn();
                String add_time = obligationObjEntities.get(i-1).getAdd_time();
                order_all_id = obligationObjEntities.get(i-1).getOrder_all_id();
                goods_amount = obligationObjEntities.get(i - 1).getGoods_amount();
                // Only the first goods line's name is forwarded, so an order with an empty
                // order_goods list would throw here before the detail screen opens.
                goodsname = obligationObjEntities.get(i-1).getOrder_goods().get(0).getGoods_name();
                Log.e("goodsname------", goodsname);
                intent = new Intent(ObligationActivity.this, TotalOrderDetailsActivity.class);
                intent.putExtra("out_trade_sn", out_trade_sn);
                intent.putExtra("order_all_id", order_all_id);
                intent.putExtra("add_time", add_time);
                intent.putExtra("goods_name",goodsname);
                intent.putExtra("goods_amount",goods_amount);
                startActivity(intent);
            }
        });
        // onLoadend sets the header and footer to idle and hides the footer before the first
        // request goes out.
        onLoadend();
        getDateNet();
    }

    /**
     * 数据请求
     */
    public void getDateNet() {
        if (baseHasNet()) {
            diaLoading.show();
            // The list is loaded only when a network is available; with no network the list stays
            // as it was and no loading dialog is shown. The reply replaces the list with page 1,
            // so paging starts again from there.
            current = 1;
            ApiClient.StayPayOrder(ObligationActivity.this, StayPayID(getUser_id(), 1, page_num), stayPayOrder, getToken(), getCityCode());
        }
    }

    /**
     * 传入所需数据
     */
    public OrderParameter StayPayID(String user_id, int current, int page_num) {
        // Packs the user id, page number and page size into the request object. The current
        // argument shadows the field, so each caller picks the page explicitly.
        OrderParameter ob = new OrderParameter();
        ob.setUser_id(user_id);
        ob.setCurrent_page(current);
        ob.setPage_num(page_num);
        return ob;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows already held, then asks for page 1 again whenever baseHasNet reports a
        // network, so the list returns to page 1 each time the screen comes back.
        obligationAdapter.notifyDataSetChanged();
        getDateNet();
        MobclickAgent.onResume(this);
    }


    /**
     * 下拉刷新与上拉加载
     */
    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Refresh skips the network check and the loading dialog of getDateNet, but sends the
            // same page 1 request to stayPayOrder.
            current = 1;
            ApiClient.StayPayOrder(ObligationActivity.this, StayPayID(getUser_id(), current, page_num), stayPayOrder, getToken(), getCityCode());
            // This runs right after sending, before any reply, so it only redraws the rows already
            // held; the new rows arrive later in stayPayOrder.
            obligationAdapter.notifyDataSetChanged();
            // The header and footer are closed after a fixed 3000 ms, whether or not the reply has
            // come by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }

        @Override
        public void onLoadMore() {
            // current is raised before the request. After the first page, the first pull-up asks
            // for page 2, the next for page 3, and so on.
            ++current;
            loadData();
            obligationAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }
    };

    /**
     * Puts both pull indicators back to idle, stamps the refresh time and hides the footer. It is
     * called at start and three seconds after each pull.
     */
    private void onLoadend() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(CommonUtil.getCurrentTime());
        lv.hideFooterView();
    }

    private void loadData() {
        ApiClient.StayPayOrder(ObligationActivity.this, StayPayID(getUser_id(), current, page_num), loadstayPayOrder, getToken(), getCityCode());
    }

    /**
     * 待付款
     */
    private Handler stayPayOrder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                // The loading dialog is hidden for every reply code, but only DATA_OK is parsed;
                // other codes leave the list unchanged.
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("---------待付款-----------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            String obj = jsobj.getString("obj");
                            JsonUtil<Obligation.ObligationObjEntity> jsonUtil = new JsonUtil<>();
                            // The obj element is read as text and turned into entities by class
                            // name through JsonUtil. A missing obj key ends in the catch with the
                            // list unchanged.
                            List<Obligation.ObligationObjEntity> listDate = jsonUtil.json2List(obj, Obligation.ObligationObjEntity.class.getName());
                            // This message only adds a toast; the list below is still replaced
                            // with whatever came back, empty or not.
                            if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                                ToastMessage("没有更多数据");
                            }
                            // Clear then addAll makes this handler a full replace. For example,
                            // holding 25 rows from three pages, a refresh reply of 10 leaves 10.
                            obligationObjEntities.clear();
                            obligationObjEntities.addAll(listDate);
                            // An empty result shows the no_cart view and hides the list in its
                            // place.
                            if (obligationObjEntities.size() == 0) {
                                no_cart.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                no_cart.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                            }
                            obligationAdapter.notifyDataSetChanged();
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
     * 上拉加载接口
     */
    private Handler loadstayPayOrder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("---------待付款-----------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            String obj = jsobj.getString("obj");
                            JsonUtil<Obligation.ObligationObjEntity> jsonUtil = new JsonUtil<>();
                            List<Obligation.ObligationObjEntity> listDate = jsonUtil.json2List(obj, Obligation.ObligationObjEntity.class.getName());
                            if (jsobj.getString("msg").equals("没有更多的分页内容")) {
                                ToastMessage("没有更多数据");
                            }
                            // There is no clear here, so page 2 of 10 rows after page 1 of 10
                            // gives 20 rows. An empty page keeps the earlier rows, and the list
                            // stays visible.
                            obligationObjEntities.addAll(listDate);
                            if (obligationObjEntities.size() == 0) {
                                no_cart.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                no_cart.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                            }
                            obligationAdapter.notifyDataSetChanged();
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
     * 取消订单接口
     */
    private Handler canelOrderHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------取消订单------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            // Reading obj first means a reply without it lands in the catch, with
                            // no reload and no dialog.
                            jsobj.getString("obj");
                            String msgText = jsobj.getString("msg");
                            // type is compared as text with "true". On success the list is
                            // reloaded from page 1 and the success dialog shown; otherwise the
                            // server's msg is toasted.
                            if (jsobj.getString("type").equals("true")) {
                                getDateNet();
                                obligationAdapter.notifyDataSetChanged();
                                showAlertDialog();
                            } else {
                                ToastMessage(msgText);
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
     * 点击
     */
    private ObligationAdapter.ObligationClickListener mListener = new ObligationAdapter.ObligationClickListener() {

        @Override
        public void onCancel(final String out_trade_sn) {
            // A new dialog builder is made for each cancel; only the positive button sends a
            // request.
            customDialogdelete = new CustomDialogdelete.Builder(ObligationActivity.this);
            customDialogdelete.setTitle("是否取消订单");
            customDialogdelete.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderParameter ob = new OrderParameter();
                    // The value the adapter passes as out_trade_sn is sent in the order_sn field
                    // of the cancel request, and the reply goes to canelOrderHandler.
                    ob.setOrder_sn(out_trade_sn);
                    ApiClient.Canel_Order(ObligationActivity.this, ob, canelOrderHandler, getToken(), getCityCode());
                    dialog.dismiss();
                }
            });
            customDialogdelete.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            customDialogdelete.create().show();
        }

        @Override
        public void OnPayNow(String order_amount, String order_all_id, String goods_name) {
            Intent intent = new Intent(ObligationActivity.this, CheckstandActivity.class);
            OrderPay orderPay = new OrderPay();
            // Double.valueOf throws NumberFormatException if order_amount is not numeric, and
            // NullPointerException if it is null.
            orderPay.setMoney(Double.valueOf(order_amount));
            // order_all_id becomes the checkout order id and goods_name its goods name. The
            // OrderPay travels to CheckstandActivity as the order_pay extra.
            orderPay.setOrderId(order_all_id);
            orderPay.setGoodsName(goods_name);
            intent.putExtra("order_pay",orderPay);
            startActivity(intent);
        }
    };

    /**
     * 弹框
     */
    public void showAlertDialog() {
        // Shown only from canelOrderHandler after a successful cancel; its one button just closes
        // it.
        DetermineDialog.Builder builder = new DetermineDialog.Builder(this);
        builder.setTitle("取消订单成功");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the Umeng analytics page session opened by the onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from AppManager's registry, matching the addActivity call in
        // setContentView.
        AppManager.getAppManager().finishActivity(this);
    }
}
