/*
 * Builds the order confirmation screen from a list of cart entries, each holding one shop's goods,
 * and submits the order. Loading runs as a chain of requests. The shop list is read from the
 * launching Intent, and the shops' transaction data is requested. Its handler attaches that data
 * to each entry, filters coupons, fills the list and then requests the user's receive address. The
 * entries in comfirmList are the shared state: the list adapter, invoice and address results and
 * the summed amounts all read or change them. Submitting packs them into a ConfirmOrder and, if
 * the server says money is owed, opens the cashier screen.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.address.AddressBean;
import com.quanelix.app.mine.coupons.CouponsBean;
import com.quanelix.app.mine.shopcar.CartList;
import com.quanelix.app.mine.shopcar.Goods;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ListViewUtils;
import com.quanelix.app.utils.MathUtil;
import com.quanelix.app.view.CustomDialogdelete;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that both the submit button and the address header row are
 * handled by the single onClick switch.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the invoice screen; its result carries the list position of the entry being
     * changed.
     */
    public static final int INVOICE_INFORMATION = 1;
    /**
     * Request code for ChooseAddsActivity; its result carries an AddressBean extra named
     * "address".
     */
    public static final int SELECT_ADDRESS = 2;

    /**
     * Current user id kept as a string; it is parsed back to int when the address request and the
     * order are built.
     */
    String user_id = "" + LocalAppConfigUtil.getInstance(this).getCurrentUserId();

    /**
     * Filled by shopsTransactionHandler with one entry per shop object in the response, then
     * matched to cart entries by store id.
     */
    private List<ShopTransactionInfo> shopTransactionInfos;
    /**
     * Cart entries passed in by the caller; each one gets its transaction info, chosen coupon,
     * invoice, transport way and take time set on it during this screen.
     */
    private List<CartList.ObjEntity> comfirmList;
    /**
     * 区分当前选择的收货地址信息
     */
    private int currentAddressId = 0;

    private TextView addressName;
    private TextView addressMobile;
    private TextView addressDetail;

    public TextView goodsAmountView;
    public TextView transportAmountView;
    public TextView promoteAmountView;
    private TextView realPayAmountView;
    private TextView child_title;
    public ListView shopListView;
    private ConfirmOrderShopAdapter shopListAdapter;

    /**
     * Totals rebuilt from scratch by every updateCountInfo call; submitOrder sends the values from
     * the most recent call.
     */
    double goodsTotalAmount = 0;
    double promoteTotalAmount = 0;
    double transportTotalAmount = 0;
    double extraPayAmount = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_confirm_order);
        // Registers this screen with AppManager; onDestroy calls finishActivity on it again.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        // The address block and the amount block are inflated separately and attached as list
        // header and footer, so they scroll with the shop rows.
        View topview = getLayoutInflater().inflate(R.layout.confirm_order_top_count_info, null);
        addressName = (TextView) topview.findViewById(R.id.confirm_order_address_name);
        addressMobile = (TextView) topview.findViewById(R.id.confirm_order_address_mobile);
        addressDetail = (TextView) topview.findViewById(R.id.confirm_order_address_detail);
        LinearLayout Li = (LinearLayout) topview.findViewById(R.id.confirm_order_address_ll);
        Li.setOnClickListener(this);
        View bottomview = getLayoutInflater().inflate(R.layout.confirm_order_bottom_count_info, null);
        goodsAmountView = (TextView) bottomview.findViewById(R.id.confirm_order_goods_amount);
        transportAmountView = (TextView) bottomview.findViewById(R.id.confirm_order_transport_amount);
        promoteAmountView = (TextView) bottomview.findViewById(R.id.confirm_order_promote_amount);

        child_title = (TextView) findViewById(R.id.tv_title);
        child_title.setText(getResources().getString(R.string.submit_order));
        findViewById(R.id.confirm_order_submit).setOnClickListener(this);
        realPayAmountView = (TextView) findViewById(R.id.confirm_order_pay_amount);

        shopListView = (ListView) findViewById(R.id.activity_confirm_order_list);
        // Passing false as isSelectable means clicks on the header or footer are not reported as
        // list item clicks; the address row gets its own click listener instead.
        shopListView.addHeaderView(topview, null, false);
        shopListView.addFooterView(bottomview, null, false);
        initData();
    }

    /**
     * Without a "list" extra there is nothing to price, so the screen shows a toast and closes
     * before any request is made.
     */
    private void initData() {
        shopTransactionInfos = new ArrayList<ShopTransactionInfo>();
        // Unchecked cast: the extra must be a serializable List of CartList.ObjEntity, or the
        // later loops fail with a ClassCastException.
        comfirmList = (List<CartList.ObjEntity>) getIntent().getSerializableExtra("list");
        if (comfirmList == null) {
            ToastMessage("没有要结算的商品");
            finish();
            return;
        }
        getShopMessage();
    }

    /**
     * Shows the loading dialog and stays open until the address response arrives, because the
     * transaction handler does not hide it.
     */
    public void getShopMessage() {
        diaLoading.show();
        // One store id per cart entry, in cart order; for two entries with stores "12" and "7" the
        // array sent is ["12", "7"].
        String[] arr = new String[comfirmList.size()];
        for (int i = 0; i < comfirmList.size(); i++) {
            arr[i] = comfirmList.get(i).getStore_id();
        }
        ApiClient.getShopsTransactionInfo(ConfirmOrderActivity.this, arr, user_id, this.shopsTransactionHandler,
                LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(), this.getCityCode());
    }

    /**
     * The AddressBean only carries the user id as a query parameter; the reply goes to
     * addressHandler.
     */
    public void getReceiveAddressInfo() {
        AddressBean ab = new AddressBean();
        ab.set_id(Integer.parseInt(user_id));
        // With no network the request is skipped, and no address is filled in.
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.GetAddress(ConfirmOrderActivity.this, ab, addressHandler,
                    LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(), getCityCode());
        }
    }

    /**
     * Links each cart entry to the transaction info whose shop id equals its store id, then trims
     * that shop's coupons by the shop's goods total. Example: goods 2 × 15.5 = 31; a coupon with
     * min "50" is removed, and one with min "30" is kept.
     */
    public void addShopInfoToList(List<ShopTransactionInfo> list) {
        for (CartList.ObjEntity shop : comfirmList) {
            for (ShopTransactionInfo info : list) {
                if (shop.getStore_id().equals(info.getShopId())) {
                    shop.setTransactionInfo(info);
                    //获取用户在该商家的总商品金额
                    double totalAmount = 0;
                    for (Goods g : shop.getGoods_list()) {
                        totalAmount += g.getPrice() * g.getNum();
                    }
                    Log.i("用户在商家" + shop.getStore_name() + "的商品总额为：", "" + totalAmount);
                    //根据用户在该商家的总商品金额筛选可用的优惠券
                    List<CouponsBean> clist = shop.getTransactionInfo().getCouponsList();
                    // Walks the coupon list from the end, so that remove(index) does not shift
                    // entries still to be checked.
                    for (int couponIndex = clist.size() - 1; couponIndex >= 0; couponIndex--) {
                        // Coupon min amounts arrive as strings; a value that is not numeric throws
                        // NumberFormatException here.
                        if (totalAmount < Double.parseDouble(clist.get(couponIndex).getMoney_limit())) {
                            Log.i("用户在商家" + shop.getStore_name() + "剔除了优惠券：最低要求为", "" + clist.get(couponIndex).getMoney_limit());
                            clist.remove(couponIndex);
                        }
                    }
                    // Stops at the first matching info, so if the response repeats a shop, only
                    // its first entry is attached.
                    break;
                }
            }
        }
    }

    /**
     * Handles the address response: it fills the header from the first address returned or offers
     * to create one, and finishes the screen on any error status.
     */
    private Handler addressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !ConfirmOrderActivity.this.isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {
                    // 成功
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------获取收货地址------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            JSONArray array = obj.getJSONArray("obj");
                            AddressBean ab = new AddressBean();
                            // Only the first address in the array is used, so the server's
                            // ordering decides which address is preselected.
                            if (array != null && array.length() > 0) {
                                JSONObject obj1 = array.getJSONObject(0);
                                ab.setName(obj1.getString("consignee"));
                                ab.setPhonenumber(obj1.getString("phone_mob"));
                                ab.setTotal_address(obj1.getString("province_name") + obj1.getString("city_name")
                                        + obj1.getString("district_name") + obj1.getString("address"));
                                ab.setAddress(obj1.getString("address"));
                                ab.setProvince_name(obj1.getString("province_name"));
                                ab.setCity_name(obj1.getString("city_name"));
                                ab.setArea_name(obj1.getString("district_name"));
                                // addr_id is the value later stored in currentAddressId and sent
                                // with every shop in the order.
                                ab.setAddress_id(obj1.getInt("addr_id"));
                                ab.setProvince(obj1.getInt("province"));
                                ab.setCity(obj1.getInt("city"));
                                ab.setArea(obj1.getInt("district"));
                                ab.setIsdefault(obj1.getInt("default_id"));
                                updateReceiveAddress(ab);
                            } else {
                                // An empty address list leads to a dialog whose cancel button
                                // closes the whole screen.
                                popNoAddressDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Each failure status shows the same toast and closes the screen, because an
                    // order cannot be confirmed without the address step.
                    case HttpRequestStatus.SER_ERR:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_STRING:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONOBJECT:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONARRAY:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.NET_FAIL_PULL_TO_REFRESH:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                }
            }
            return true;
        }
    });


    /**
     * 获取商家交易相关信息Handler
     */
    private Handler shopsTransactionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The whole response is handled only while the activity is not finishing, so a late
            // reply after the user leaves changes nothing.
            if (this != null && !ConfirmOrderActivity.this.isFinishing()) {
                Log.i("--------------msg------", "" + msg.what);
                switch (msg.what) {
                    // 成功
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------商家交易信息------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            JSONArray array = obj.getJSONArray("obj");
                            // Each element becomes one ShopTransactionInfo holding shipping price,
                            // free-shipping threshold, invoice and pickup flags, and its coupons;
                            // numeric fields stay strings and are parsed where they are used.
                            for (int index = 0; index < array.length(); index++) {

                                JSONObject obj1 = array.getJSONObject(index);
                                ShopTransactionInfo info = new ShopTransactionInfo();
                                info.setLat(obj1.getString("lat"));//纬度
                                info.setLong(obj1.getString("long_info"));//经度
                                info.setShopAddress(obj1.getString("user_address"));//店铺地址
                                info.setTel(obj1.getString("tel"));//店铺电话
                                // first_price is the shipping fee, and max_price is the goods
                                // total at or above which updateCountInfo charges no fee.
                                info.setShippingPrice(obj1.getString("first_price"));//运费
                                info.setFreeShippingPrice(obj1.getString("max_price"));//免运费金额
                                info.setCanPrintCommonInvoice(obj1.getBoolean("invoice_type"));//是否可打印普通发票
                                info.setCanTake(obj1.getBoolean("shipping_type"));//是否可自提
                                info.setShopID(obj1.getString("store_id"));//店铺ID
                                info.setShopName(obj1.getString("shop_name"));//店铺名称
                                info.setShopHours(obj1.getString("start_end_time"));
                                // Each coupon keeps its face value (type_money) and its minimum
                                // goods amount (min_goods_amount); addShopInfoToList filters by
                                // the minimum and updateCountInfo sums the face value.
                                JSONArray coupon_list = obj1.getJSONArray("coupon_list");
                                List<CouponsBean> clist = new ArrayList<CouponsBean>();

                                for (int j = 0; j < coupon_list.length(); j++) {
                                    JSONObject obj2 = coupon_list.getJSONObject(j);
                                    CouponsBean c = new CouponsBean();
                                    c.setCoupon_id(obj2.getString("bonus_id"));
                                    c.setMoney(obj2.getString("type_money"));
                                    c.setStart_time(obj2.getString("use_start_date"));
                                    c.setEnd_time(obj2.getString("use_end_date"));
                                    c.setMoney_limit(obj2.getString("min_goods_amount"));
                                    c.setUse_limit(obj2.getString("store_id"));
                                    clist.add(c);
                                }
                                info.setCouponsList(clist);//优惠券列表
                                shopTransactionInfos.add(info);
                            }
                            // Coupons must be filtered and infos attached before the adapter is
                            // built, because the adapter reads the transaction info of each entry.
                            addShopInfoToList(shopTransactionInfos);
                            shopListAdapter = new ConfirmOrderShopAdapter(comfirmList, ConfirmOrderActivity.this);
                            shopListView.setAdapter(shopListAdapter);
                            // The address request starts only after the shop list is shown, which
                            // keeps the two requests in order.
                            getReceiveAddressInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing key or wrong type in the response ends the screen, so
                            // the list is never shown half-filled.
                            ToastMessage("解析数据失败,请重新尝试");
                            finish();
                        }
                        break;
                    case HttpRequestStatus.SER_ERR:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_STRING:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONOBJECT:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONARRAY:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.NET_FAIL_PULL_TO_REFRESH:
                        ToastMessage("请求数据失败,请重新尝试");
                        finish();
                        break;
                }
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * The only two registered click sources are handled; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_submit:
                submitOrder();
                break;
            case R.id.confirm_order_address_ll:
                goChooseAddressForResult();
                break;
            default:
                break;
        }
    }

    /**
     * Results with any code other than RESULT_OK, such as a back press, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INVOICE_INFORMATION:
                    // The position defaults to 0 when missing, so a result without it would update
                    // the first shop's invoice.
                    int index = data.getIntExtra("position", 0);
                    Log.i("发票信息选择--序号", "" + index);
                    Log.i("发票信息选择--code", data.getStringExtra("code"));
                    Log.i("发票信息选择--person", data.getStringExtra("person"));
                    // An empty invoice header counts as "no change", so an existing invoice choice
                    // is kept.
                    if (!"".equals(data.getStringExtra("person"))) {
                        comfirmList.get(index).setInvoiceType(data.getStringExtra("code"));
                        comfirmList.get(index).setInvoiceHeader(data.getStringExtra("person"));
                        shopListAdapter.notifyDataSetChanged();
                    }
                    break;
                case SELECT_ADDRESS:
                    // A null address means the chooser returned without a selection.
                    AddressBean obj = (AddressBean) data.getSerializableExtra("address");
                    if (obj != null) {
                        updateReceiveAddress(obj);
                    } else {
                        Log.i("返回的地址信息；", "空");
                        // The create-address dialog appears again only if no address was ever set;
                        // an address chosen earlier stays in use.
                        if (currentAddressId == 0) {
                            popNoAddressDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void goChooseAddressForResult() {
        Intent i = new Intent(this, ChooseAddsActivity.class);
        startActivityForResult(i, SELECT_ADDRESS);
    }

    /**
     * Offers two ways out when the user has no address: confirm opens the address chooser, and
     * cancel closes this screen.
     */
    public void popNoAddressDialog() {
        CustomDialogdelete.Builder customDialogdelete = new CustomDialogdelete.Builder(
                this);
        customDialogdelete.setTitle("是否要创建收货地址");
        customDialogdelete.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goChooseAddressForResult();
                    }
                });

        customDialogdelete.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ConfirmOrderActivity.this.finish();
                    }
                });

        customDialogdelete.create().show();

    }

    /**
     * Shows the address in the header and records its id, which is the only address data
     * submitOrder reads.
     */
    public void updateReceiveAddress(AddressBean bean) {
        addressName.setText(bean.getName());
        addressMobile.setText(bean.getPhonenumber());
        addressDetail.setText(bean.getProvince_name() + bean.getCity_name() + bean.getArea_name() + bean.getAddress());
        currentAddressId = bean.getAddress_id();
    }

    /**
     * Sums all entries: goods totals, a shipping fee per delivery shop under its free-shipping
     * threshold, and the face value of each used coupon. The paid amount is then clamped at zero.
     */
    public void updateCountInfo() {
        goodsTotalAmount = 0;
        promoteTotalAmount = 0;
        transportTotalAmount = 0;
        extraPayAmount = 0;
        for (CartList.ObjEntity o : comfirmList) {
            double perShopGoodsAmount = 0;
            for (Goods g : o.getGoods_list()) {
                goodsTotalAmount += g.getNum() * g.getPrice();
                perShopGoodsAmount += g.getNum() * g.getPrice();
            }
            // Transport way 0 is the delivery case; for shop goods 31 with threshold "50" and fee
            // "5", the fee 5 is added, and at 50 or more nothing is added.
            if (o.getTransportWay() == 0 && perShopGoodsAmount < Double.parseDouble(o.getTransactionInfo().getFreeShippingPrice())) {
                transportTotalAmount += Double.parseDouble(o.getTransactionInfo().getShippingPrice());
            }
            if (o.getUsedCoupons() != null) {
                promoteTotalAmount += Double.parseDouble(o.getUsedCoupons().getMoney());
            }
        }
        // Example: goods 31 + transport 5 - coupon 40 = -4, which is clamped to 0, so a coupon
        // larger than the bill never produces a negative payment.
        extraPayAmount = goodsTotalAmount + transportTotalAmount - promoteTotalAmount;
        if (extraPayAmount < 0) {
            extraPayAmount = 0;
        }
        // Goods and payable totals go through MathUtil.round to 2 places, while the transport and
        // promote totals are shown as plain doubles.
        goodsAmountView.setText("¥" + MathUtil.round(goodsTotalAmount, 2, BigDecimal.ROUND_HALF_EVEN) + "元");
        transportAmountView.setText("+ ¥" + transportTotalAmount + "元");
        promoteAmountView.setText("- ¥" + promoteTotalAmount + "元");
        realPayAmountView.setText("¥" + MathUtil.round(extraPayAmount, 2, BigDecimal.ROUND_HALF_EVEN) + "元");
    }

    /**
     * Builds one ShopInfo per cart entry and sends the order only if every entry passes the
     * address and pickup-date checks; the amounts come from the last updateCountInfo.
     */
    public void submitOrder() {
        boolean check = true;
        ConfirmOrder co = new ConfirmOrder();
        co.setPayAmount(MathUtil.round(extraPayAmount, 2, BigDecimal.ROUND_HALF_EVEN));
        co.setPromoteAmount(promoteTotalAmount);
        co.setGoodsAmount(MathUtil.round(goodsTotalAmount, 2, BigDecimal.ROUND_HALF_EVEN));
        co.setTransportAmount(transportTotalAmount);
        co.setUserId(Integer.parseInt(getUser_id()));
        co.setToken(getToken());
        List<ConfirmOrder.ShopInfo> shopInfoList = new ArrayList<>();
        for (CartList.ObjEntity o : comfirmList) {
            // ShopInfo and GoodsInfo are inner classes, so they are created through the enclosing
            // instance (co.new, info.new).
            ConfirmOrder.ShopInfo info = co.new ShopInfo();
            if (o.getInvoiceHeader() != null && o.getInvoiceHeader().length() > 0) {
                info.setInvoiceHeader(o.getInvoiceHeader());
            } else {
                info.setInvoiceHeader("");
            }
            info.setIsAnonymous(false);
            // One address applies to every shop, so a missing address stops the loop at the first
            // entry and blocks the request.
            if (currentAddressId != 0) {
                info.setReceiveAddressId(currentAddressId);
            } else {
                check = false;
                ToastMessage("必须选择一个收货地址");
                break;
            }
            info.setShopId(Integer.parseInt(o.getStore_id()));
            // The transport way is sent as index + 1: local 0 (delivery) becomes 1, and 1 (pickup)
            // becomes 2.
            info.setTransportWay(o.getTransportWay() + 1);
            // A pickup entry must have a take time; the first pickup shop without one stops the
            // loop and blocks the request.
            if (o.getTransportWay() == 1) {
                if (o.getTakeTime() != null && o.getTakeTime().length() > 0) {
                    info.setTakeTime(o.getTakeTime());
                } else {
                    check = false;
                    ToastMessage("自提方式请选择自提日期");
                    break;
                }
            } else {
                info.setTakeTime("");
            }
            List<ConfirmOrder.ShopInfo.GoodsInfo> goodsInfoList = new ArrayList<>();
            for (Goods g : o.getGoods_list()) {
                ConfirmOrder.ShopInfo.GoodsInfo goodsInfo = info.new GoodsInfo();
                goodsInfo.setGoodsNum(g.getNum());
                // goods_rela is a numeric string; a value that is not numeric throws here, before
                // any request is sent.
                goodsInfo.setGoodsRela(Integer.parseInt(g.getGoods_rela()));
                goodsInfoList.add(goodsInfo);
            }
            info.setGoodsInfoList(goodsInfoList);
            if (o.getUsedCoupons() != null) {
                // A coupon id of 0 marks a shop that uses no coupon.
                info.setUsedCouponId(Integer.parseInt(o.getUsedCoupons().getCoupon_id()));
            } else {
                info.setUsedCouponId(0);
            }
            if (o.getShopMessage() != null && o.getShopMessage().length() > 0) {
                info.setShopMessage(o.getShopMessage());
            } else {
                info.setShopMessage("");
            }
            shopInfoList.add(info);
        }
        co.setShopInfoList(shopInfoList);
        // The loading dialog is shown only when a request is actually sent, and submitHandler
        // hides it.
        if (check) {
            diaLoading.show();
            ApiClient.submitShopOrder(this, co, submitHandler);
        }
    }

    //提交总订单Handler
    private Handler submitHandler = new Handler(new Handler.Callback() {
        // Handles the order reply: a positive amount due opens the cashier, zero shows a success
        // toast, and a false "type" shows the server's message and keeps the screen open.
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !ConfirmOrderActivity.this.isFinishing()) {
                Log.i("--------------msg------", "" + msg.what);
                diaLoading.hide();
                switch (msg.what) {
                    // 成功
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------提交订单------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            // A false "type" is a refusal that can be corrected, so the screen
                            // stays open for the user to change the order and submit again.
                            if (jsobj.getBoolean("type")) {
                                JSONObject obj = jsobj.getJSONObject("obj");
                                double needPay = obj.getDouble("pay_account");
                                String orderId = obj.getString("order_all_id");
                                String out_trade_sn = obj.getString("out_trade_sn");//系统内部订单号

                                // The server's pay_account is used, not the locally computed
                                // total, to decide whether payment is needed and how much.
                                if (needPay > 0) {
                                    Log.i("订单提交结果", "需要去支付" + obj.getDouble("pay_account") + "元");
                                    Intent intent = new Intent(ConfirmOrderActivity.this, CheckstandActivity.class);
                                    OrderPay orderInfo = new OrderPay();
                                    new StringBuilder();
                                    int totalGoodsCount = 0;
                                    // Counts goods lines across all shops, not quantities; two
                                    // units of one item count as 1.
                                    for (CartList.ObjEntity c : comfirmList) {
                                        totalGoodsCount += c.getGoods_list().size();
                                    }
                                    // The payment title is the first item's name, with a suffix
                                    // added when more than one goods line was ordered.
                                    if (totalGoodsCount > 1) {
                                        orderInfo.setGoodsName(comfirmList.get(0).getGoods_list().get(0).getGoods_name() + "等");
                                    } else {
                                        orderInfo.setGoodsName(comfirmList.get(0).getGoods_list().get(0).getGoods_name());
                                    }
                                    orderInfo.setMoney(needPay);
                                    orderInfo.setOrderId(orderId);
                                    orderInfo.setOut_trade_sn(out_trade_sn);
                                    Log.i("----------价格----------", "" + orderInfo.getMoney());
                                    // OrderPay travels to CheckstandActivity as an Intent extra,
                                    // and this screen closes so the user cannot submit the same
                                    // order again.
                                    intent.putExtra("order_pay", orderInfo);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastMessage("下单成功，请等待卖家发货");
                                    finish();
                                }
                            } else {
                                ToastMessage(jsobj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastMessage("解析数据失败,请重新尝试");
                            finish();
                        }
                        break;
                    // Transport-level failures close the screen with a submit-failed toast, unlike
                    // a refusal from the server.
                    case HttpRequestStatus.SER_ERR:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_STRING:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONOBJECT:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR_JSONARRAY:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.DATA_ERR:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                    case HttpRequestStatus.NET_FAIL_PULL_TO_REFRESH:
                        ToastMessage("订单提交失败,请重新尝试");
                        finish();
                        break;
                }
            }
            return true;
        }
    });

    /**
     * Measures every row and sets the list's height to fit them all; it is public so code outside
     * this class can call it after rows change size.
     */
    public void refreshListViewHeight() {
        ListViewUtils.setListViewHeightBasedOnChildren(shopListView);
    }

    /**
     * Reports the page's resume to the Umeng analytics agent, which pairs it with the onPause call
     * below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the page's pause so the agent can close the session it opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
