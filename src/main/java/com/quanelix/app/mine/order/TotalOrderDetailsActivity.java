/*
 * Shows one combined order that is still awaiting payment, and lets the user pay for it, cancel it
 * or pick another delivery address. initView binds the fixed views, reads the order keys from the
 * launching Intent and requests the order from the server. out_order_detailHandler then fills in
 * the totals and consignee fields. For each sub-order in order_info it inflates a shop block into
 * ll_order, and one goods row per item into that block's top6 container. Paying hands the reply's
 * order_amount to the checkout screen, while cancelling runs a confirm dialog, a request keyed by
 * out_trade_sn, and a success dialog that closes the screen.
 */
package com.quanelix.app.mine.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.address.AddressBean;
import com.quanelix.app.mine.shopcar.submit.ChooseAddsActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.DetermineDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款订单
 */
public class TotalOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made visible only when a successful detail reply arrives.
     */
    private LinearLayout ll_pay; // 全部的布局
    /**
     * Receives one inflated shop block per sub-order, in reply order; it is never cleared here, so
     * a second reply would append more blocks.
     */
    private LinearLayout ll_order; // 商品信息
    private LinearLayout ll_choose;
    private RelativeLayout rl;
    /**
     * initView does not bind bt_goods, bt_shop_name, top6, the shop and goods text views or
     * im_goods_img; getDataPick and getDataPick1 repoint them on each call, so they always refer
     * to the most recently inflated block or row.
     */
    private LinearLayout bt_goods;
    private LinearLayout bt_shop_name;
    private LinearLayout top6;
    private LinearLayout top7;
    private TextView tv_shop_name;
    private TextView get_time;
    private TextView tv_get_time;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private TextView tv_goods_number;
    private TextView tv_specifications;
    private ImageView im_goods_img;
    private TextView tv_payment;
    private TextView tv_order_detail;
    private TextView tv_consignee;
    private TextView tv_phone_mob;
    private TextView tv_address;
    private TextView tv_note;
    private TextView tv_amount;
    private TextView tv_discount;
    private TextView tv_shipping_amount;
    private TextView tv_order_amount;
    private TextView canel_Order;
    private TextView tv_order_time;
    private TextView child_title;

    /**
     * Sent to the checkout screen as the order id when paying.
     */
    String order_all_id;
    /**
     * Key for both the detail request and the cancel request; it comes from the launching Intent.
     */
    String out_trade_sn;
    String goodsname;
    String order_id;
    String goods_amount;
    /**
     * Stays null until a detail reply is parsed, which is what the payment button checks before
     * charging.
     */
    String order_amount;
    String address;
    Intent intent;
    /**
     * Starts as the request object holding user id and out_trade_sn; the handler replaces it with
     * the parsed totals.
     */
    OutOrderDetail.OutOrderObjEntity mOutOrderDetail;
    OutOrderDetail.OutOrderObjEntity.OrderExtmEntity mOrderExtmEntity;
    OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity mOrder_info;
    OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity mGoodsInfoEntity;
    /**
     * These lists are rebuilt on every reply and hold the parsed entities alongside what is drawn
     * on screen.
     */
    List<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity> listGoodsInfo;
    List<OutOrderDetail.OutOrderObjEntity.OrderExtmEntity> listOrderExtmEntity;
    List<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity> listOrder_info;
    int listOrder_infosize;
    /**
     * Image URLs of every goods item across all sub-orders, in the order they were parsed.
     */
    private List<String> listPic;

    View view = null;
    View view2 = null;
    private LayoutInflater inflater = null;

    /**
     * Holds the single parsed totals entity after a reply.
     */
    private List<OutOrderDetail.OutOrderObjEntity> doneList = new ArrayList<OutOrderDetail.OutOrderObjEntity>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wait_pay);
        AppManager.getAppManager().addActivity(this);
        // Used by getDataPick and getDataPick1 to inflate the per-shop and per-goods layouts.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void initView() {
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        child_title = (TextView) findViewById(R.id.child_title);
        // Overrides the layout's title with the pending-payment heading.
        child_title.setText(getResources().getString(R.string.wait_pay_order));
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        // Tapping the address area starts the address chooser with request code 0, handled in
        // onActivityResult.
        ll_choose.setOnClickListener(this);

        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_payment.setOnClickListener(this);


        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_phone_mob = (TextView) findViewById(R.id.tv_phone_mob);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_discount = (TextView) findViewById(R.id.tv_preferential);
        tv_shipping_amount = (TextView) findViewById(R.id.tv_shipping_amount);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        canel_Order = (TextView) findViewById(R.id.canel_Order);
        canel_Order.setOnClickListener(this);
        // The request is asynchronous, so display_data runs before any reply and only sees the
        // request object built in out_order_detailData.
        getBeforeData();
        out_order_detail();
        display_data();
    }

    private void display_data() {
        // At this point mOutOrderDetail holds the out_trade_sn taken from the Intent, so that is
        // the number shown; the handler does not call this again.
        tv_order_detail.setText(mOutOrderDetail.getOut_trade_sn());

    }

    private View getDataPick() {
        // Inflating with a null root means the block's root layout attributes are not applied;
        // addView then gives it default parameters.
        view = inflater.inflate(R.layout.all_order_item, null);
        bt_shop_name = (LinearLayout) view.findViewById(R.id.bt_shop_name);
        top6 = (LinearLayout) view.findViewById(R.id.top6);
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_get_time = (TextView) view.findViewById(R.id.tv_get_time);
        get_time = (TextView) view.findViewById(R.id.get_time);
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_note = (TextView) view.findViewById(R.id.tv_note);
        return view;
    }

    private View getDataPick1() {
        view2 = inflater.inflate(R.layout.all_order_item_item, null);
        tv_goods_name = (TextView) view2.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) view2.findViewById(R.id.tv_goods_price);
        im_goods_img = (ImageView) view2.findViewById(R.id.im_goods_img);
        tv_goods_number = (TextView) view2.findViewById(R.id.tv_goods_number);
        tv_specifications = (TextView) view2.findViewById(R.id.tv_specifications);
        bt_goods = (LinearLayout) view2.findViewById(R.id.bt_goods);
        return view2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address chooser's result (request code 0) with RESULT_OK is handled; a
        // cancelled chooser leaves the shown address unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The chooser must return an AddressBean under the "address" extra; a missing extra
            // yields null and is ignored.
            AddressBean obj = (AddressBean) data.getSerializableExtra("address");
            if (obj != null) {
                updateReceiveAddress(obj);
            }
        }
    }


    /**
     * Zero until the user picks an address; updateReceiveAddress stores the chosen id here.
     */
    private int currentAddressId = 0;

    private void getBeforeData() {
        // Called from initView, out_order_detailData and Canel_Order; each call re-reads the same
        // extras and rewrites tv_order_time.
        intent = getIntent();
        out_trade_sn = intent.getStringExtra("out_trade_sn");
        tv_order_time.setText(intent.getStringExtra("add_time"));
        order_all_id = intent.getStringExtra("order_all_id");// orderID
        order_id = intent.getStringExtra("order_id");
        goods_amount = intent.getStringExtra("goods_amount");
        goodsname = intent.getStringExtra("goods_name");
    }

    /**
     * 获取总订单详情
     */
    private void out_order_detail() {

        // Builds the request object first so the body carries user id and out_trade_sn; without a
        // network nothing is sent and diaLoading is never shown.
        out_order_detailData();
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.Out_order_detail(this, mOutOrderDetail,
                    out_order_detailHandler, getToken(), getCityCode());
        }
    }

    /**
     * Re-reads the Intent so out_trade_sn is set even if this runs on its own.
     */
    private void out_order_detailData() {
        getBeforeData();
        mOutOrderDetail = new OutOrderDetail.OutOrderObjEntity();
        mOutOrderDetail.setUser_id(getUser_id());
        mOutOrderDetail.setOut_trade_sn(out_trade_sn);

    }


    /**
     * Created in a field initializer of the activity, so it is bound to the main thread's looper
     * and can touch views directly.
     */
    private Handler out_order_detailHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 如果界面已关闭则直接返回
            if (this == null || isFinishing()) {
                return true;
            }
            // 隐藏进度条
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    // 返回成功
                    ll_pay.setVisibility(View.VISIBLE);
                    // Reset per reply so image URLs from an earlier reply are not kept.
                    listPic = new ArrayList<>();
                    Log.i("-------------总订单详情------", msg.obj.toString());

                    JSONObject jsobj = (JSONObject) msg.obj;

                    doneList = new ArrayList<OutOrderDetail.OutOrderObjEntity>();
                    try {
                        // Any missing key throws JSONException and skips the rest; views already
                        // filled before that key keep their new text.
                        JSONObject obj = jsobj.getJSONObject("obj");
                        mOutOrderDetail = new OutOrderDetail.OutOrderObjEntity();
                        mOutOrderDetail.setAmount(obj.getString("goods_amount"));
                        // Amounts are shown as the server string with a yuan sign prefixed, e.g.
                        // "25.50" becomes "￥25.50"; no number parsing happens here.
                        tv_amount.setText("￥" + obj.getString("goods_amount"));
                        mOutOrderDetail.setOrder_amount(obj.getString("order_amount"));
                        tv_order_amount.setText("￥" + obj.getString("order_amount"));
                        // Kept as a string for the payment button, which parses it only when
                        // tapped.
                        order_amount = obj.getString("order_amount");
                        mOutOrderDetail.setShipping_amount(obj.getString("shipping_amount"));
                        tv_shipping_amount.setText("￥" + obj.getString("shipping_amount"));
                        mOutOrderDetail.setDiscount(obj.getString("discount"));
                        tv_discount.setText("￥" + obj.getString("discount"));
                        doneList.add(mOutOrderDetail);
                        //order_extm
                        JSONObject order_extm = obj.getJSONObject("order_extm");
                        listOrderExtmEntity = new ArrayList<OutOrderDetail.OutOrderObjEntity.OrderExtmEntity>();
                        mOrderExtmEntity = new OutOrderDetail.OutOrderObjEntity.OrderExtmEntity();
                        mOrderExtmEntity.setAddress(order_extm.getString("address"));
                        mOrderExtmEntity.setConsignee(order_extm.getString("consignee"));
                        mOrderExtmEntity.setPhone_mob(order_extm.getString("phone_mob"));
                        tv_address.setText(order_extm.getString("address"));
                        tv_consignee.setText(order_extm.getString("consignee"));
                        tv_phone_mob.setText(order_extm.getString("phone_mob"));
                        listOrderExtmEntity.add(mOrderExtmEntity);
                        //order_info
                        JSONArray array = obj.getJSONArray("order_info");
                        listOrder_info = new ArrayList<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj1 = array.getJSONObject(i);
                            mOrder_info = new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity();
                            mOrder_info.setShop_id(obj1.getString("shop_id"));
                            mOrder_info.setSeller_id(obj1.getString("seller_id"));
                            // Copied into a final local so the click listener below keeps this
                            // block's seller_id even after the loop moves on; it is sent as the
                            // shop_id extra.
                            final String shop_id = obj1.getString("seller_id");
                            mOrder_info.setSeller_name(obj1.getString("seller_name"));
                            mOrder_info.setGet_time(obj1.getString("get_time"));
                            mOrder_info.setStatus(obj1.getString("status"));
                            mOrder_info.setShipping_amount(obj1.getString("shipping_amount"));
                            mOrder_info.setInvoice(obj1.getString("invoice"));
                            mOrder_info.setOrder_id(obj1.getString("order_id"));
                            mOrder_info.setOut_trade_sn(obj1.getString("out_trade_sn"));
                            mOrder_info.setGoods_amount(obj1.getString("goods_amount"));
                            mOrder_info.setDiscount(obj1.getString("discount"));
                            mOrder_info.setShop_name(obj1.getString("shop_name"));
                            mOrder_info.setAmount(obj1.getString("goods_amount"));
                            mOrder_info.setOrder_amount(obj1.getString("order_amount"));
                            mOrder_info.setPayment_name((obj1.getString("payment_name")));
                            mOrder_info.setNote((obj1.getString("note")));
                            // Must come before the setters below: it repoints tv_shop_name,
                            // bt_shop_name, tv_get_time, get_time, tv_note and top6 at this new
                            // block.
                            ll_order.addView(getDataPick());
                            // An empty note leaves tv_note with whatever text the layout defines.
                            if (!obj1.getString("note").equals("")) {
                                tv_note.setText(obj1.getString("note"));
                            }
                            tv_shop_name.setText(mOrder_info.getSeller_name());
                            bt_shop_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(TotalOrderDetailsActivity.this, ShopHomePageActivity.class);
                                    intent.putExtra("shop_id", shop_id);
                                    startActivity(intent);

                                }
                            });
                            // An empty get_time selects the merchant-delivery label and leaves
                            // get_time untouched; a value such as a pickup time selects the pickup
                            // label and shows that time.
                            if (mOrder_info.getGet_time().equals("")) {
                                tv_get_time.setText("商家快递");
                            } else {
                                tv_get_time.setText("上门自提");
                                get_time.setText(mOrder_info.getGet_time());
                            }

                            //-----------------goods_info--------------
                            JSONArray goods_infoarray = obj1.getJSONArray("goods_info");
                            listGoodsInfo = new ArrayList<OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity>();
                            for (int j = 0; j < goods_infoarray.length(); j++) {

                                JSONObject obj2 = goods_infoarray.getJSONObject(j);

                                mGoodsInfoEntity = new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity();
                                mGoodsInfoEntity.setSpecification(obj2.getString("specification"));
                                mGoodsInfoEntity.setGoods_name(obj2.getString("goods_name"));
                                mGoodsInfoEntity.setQuantity(obj2.getString("quantity"));
                                mGoodsInfoEntity.setPrice(obj2.getString("price"));
                                mGoodsInfoEntity.setGoods_image(obj2.getString("goods_image"));
                                String picPath = obj2.getString("goods_image");
                                listPic.add(picPath);
                                mGoodsInfoEntity.setOrder_id(obj2.getString("order_id"));
                                mGoodsInfoEntity.setGoods_id(obj2.getString("goods_id"));
                                // Captured final per row so each row's listener opens its own
                                // goods page.
                                final String goods_id = obj2.getString("goods_id");

                                // Must precede the setters below, which write into the row just
                                // inflated.
                                top6.addView(getDataPick1());
                                tv_goods_name.setText(mGoodsInfoEntity.getGoods_name());
                                tv_goods_price.setText("￥" + mGoodsInfoEntity.getPrice());
                                tv_goods_number.setText(mGoodsInfoEntity.getQuantity());
                                tv_specifications.setText(mGoodsInfoEntity.getSpecification());
                                // The image loader fetches and sets the picture asynchronously,
                                // using the shop-image display options.
                                ImageLoader.getInstance().displayImage(picPath, im_goods_img, ImageLoaderConfig.shopImage());
                                bt_goods.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(TotalOrderDetailsActivity.this, GoodsDetailActivity.class);
                                        // The detail screen reads the id under the "good_id" extra
                                        // name.
                                        intent.putExtra("good_id", goods_id);
                                        startActivity(intent);
                                    }
                                });
                                listGoodsInfo.add(mGoodsInfoEntity);

                            }

                            // The sub-order is recorded after all its goods rows are drawn.
                            listOrder_info.add(mOrder_info);
                        }

                    } catch (JSONException e) {
                        // Parse failures are only logged; the user sees whatever was drawn before
                        // the failing key.
                        e.printStackTrace();
                    }

                    break;
                // Other statuses only hide the loading dialog and leave ll_pay in its layout
                // state.
                default:
                    break;

            }

            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the app-wide activity stack it joined in setContentView.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Only the on-screen consignee fields change; no request is sent here.
     */
    public void updateReceiveAddress(AddressBean bean) {
        tv_consignee.setText(bean.getName());
        tv_phone_mob.setText(bean.getPhonenumber());
        // Parts are joined with no separator, e.g. province "A", city "B", area "C" and street "1
        // Road" give "ABC1 Road".
        tv_address.setText(bean.getProvince_name() + bean.getCity_name() + bean.getArea_name() + bean.getAddress());
        currentAddressId = bean.getAddress_id();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose:
                // Reuses the intent field, so later reads of intent in this activity refer to this
                // chooser Intent rather than the launching one, though getBeforeData reassigns it.
                intent = new Intent(TotalOrderDetailsActivity.this, ChooseAddsActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.canel_Order:

                // Cancelling always goes through the confirm dialog first.
                showAlertDialog();
                break;
            case R.id.tv_payment:
                // Charges the order_amount from the reply, as the order lists do, so there is
                // nothing to pay until the reply has arrived.
                if (order_amount == null) {
                    break;
                }
                // This local intent shadows the field of the same name.
                Intent intent = new Intent(TotalOrderDetailsActivity.this, CheckstandActivity.class);
                OrderPay orderPay = new OrderPay();
                // The string is parsed to a double, e.g. "25.50" becomes 25.5.
                orderPay.setMoney(Double.valueOf(order_amount));
                orderPay.setGoodsName(goodsname);
                // The checkout is keyed by the combined order id from the Intent, not by the
                // sub-order ids in the reply.
                orderPay.setOrderId(order_all_id);
                Log.e("总订单！！！！！！！", goodsname);
                intent.putExtra("order_pay", orderPay);
                startActivity(intent);
                // Closes this screen so returning from checkout does not land back on the pending
                // order.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单
     */
    private void Canel_Order() {
        // The cancel request identifies the order by out_trade_sn, read again from the launching
        // Intent.
        OrderParameter ob = new OrderParameter();
        getBeforeData();
        ob.setOrder_sn(out_trade_sn);

        ApiClient.Canel_Order(TotalOrderDetailsActivity.this, ob, canelOrderHandler, getToken(), getCityCode());
    }

    /**
     * Handles the cancel reply on the main thread, following the same finishing check and
     * loading-dialog hide as the detail handler.
     */
    private Handler canelOrderHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 如果界面已关闭则直接返回
            if (this == null || isFinishing()) {
                return true;
            }
            // 隐藏进度条
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    // 返回成功
                    Log.i("--------------取消订单------", msg.obj.toString());
                    JSONObject jsobj = (JSONObject) msg.obj;
                    try {


                        // The value is discarded; a reply without obj throws here and shows
                        // neither the success dialog nor the toast.
                        jsobj.getString("obj");
                        String msgText = jsobj.getString("msg");
                        // Success is the string "true" in the type field; any other value shows
                        // the server's msg text as a toast.
                        if (jsobj.getString("type").equals("true")) {
                            showDetermineDialog();
                        } else {
                            ToastMessage(msgText);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Confirming sends the cancel request and closes the dialog; declining only closes it.
     */
    public void showAlertDialog() {
        CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(this); //先得到构造器
        builder.setTitle("是否取消订单"); //设置标题
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request goes out before the dialog is dismissed; its reply arrives later
                // through canelOrderHandler.
                Canel_Order();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shown only after a successful cancel; acknowledging it closes this screen, since the order
     * can no longer be paid.
     */
    public void showDetermineDialog() {
        DetermineDialog.Builder builder = new DetermineDialog.Builder(this);//先得到构造器
        builder.setTitle("取消订单成功"); //设置标题
        builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume and onPause calls are paired so it can time how long this
        // screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
