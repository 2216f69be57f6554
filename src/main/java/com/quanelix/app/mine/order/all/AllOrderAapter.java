/*
 * Binds each order in the list to a row that shows the seller, a status label, up to three action
 * buttons, the total item count, the amount and the goods images. getView inflates a row only once
 * and caches its child views in a ViewHoder stored as the view's tag. On every call it rewrites
 * each part that depends on the order, because a recycled row still shows the last order bound to
 * it. Taps on the buttons go through LvButtonListener to the AllOrderClickListener the host sets
 * with setmListener. A tap on the order body starts a details activity directly, passing the
 * order's fields as extras.
 */
package com.quanelix.app.mine.order.all;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.order.ChildrenOrderDetailsActivity;
import com.quanelix.app.mine.order.TotalOrderDetailsActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单列表
 */

public class AllOrderAapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the details activities from row taps.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so after the caller changes this list it must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<AllOrder.AllObjEntity> allObjEntities;
    /**
     * Reassigned at the start of every getView call, so it only refers to the row being bound
     * during that call.
     */
    ViewHoder hoder;
    private List list = new ArrayList();
    /**
     * Filled from the tapped order inside the row click handler just before the intent is built.
     * These fields are shared by all rows, so they only hold the values of the last tapped order.
     */
    private String out_trade_sn, order_sn, order_id, express_info_id;
    private String goods_amount, goods_name, order_all_id;
    /**
     * Running total of goods quantities; getView resets it to 0 before summing each row.
     */
    int count = 0;
    private Intent intent;

    public AllOrderAapter(Context context, List<AllOrder.AllObjEntity> allorderlist) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        allObjEntities = allorderlist;
    }

    /**
     * Receives the pay, cancel and confirm-receipt taps. While it is null, those buttons do
     * nothing when tapped.
     */
    private AllOrderClickListener mListener;

    public void setmListener(AllOrderClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return allObjEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call sets the status text and the visibility of every button and layout, so that a
     * recycled row shows nothing left over from the order it showed before.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only a new view is inflated and searched with findViewById; a recycled view returns its
        // holder from the tag instead.
        if (view == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_all_order_aapter, null);
            hoder.all_shop_name = (TextView) view.findViewById(R.id.all_shop_name);
            hoder.count = (TextView) view.findViewById(R.id.count);
            hoder.status_all = (TextView) view.findViewById(R.id.status_all);
            hoder.price = (TextView) view.findViewById(R.id.price);
            hoder.iamge_text = (TextView) view.findViewById(R.id.iamge_text);
            hoder.Lone_one = (LinearLayout) view.findViewById(R.id.Lone_one);
            hoder.Lone_two = (LinearLayout) view.findViewById(R.id.Lone_two);
            hoder.image0 = (ImageView) view.findViewById(R.id.iamge0);
            hoder.iamge1 = (ImageView) view.findViewById(R.id.all_image1);
            hoder.iamge2 = (ImageView) view.findViewById(R.id.all_image2);
            hoder.iamge3 = (ImageView) view.findViewById(R.id.all_image3);
            hoder.iamge4 = (ImageView) view.findViewById(R.id.all_image4);
            hoder.bt1 = (TextView) view.findViewById(R.id.bt1);
            hoder.bt2 = (TextView) view.findViewById(R.id.bt2);
            hoder.bt3 = (TextView) view.findViewById(R.id.bt3);
            hoder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);

            view.setTag(hoder);
        } else {
            hoder = (ViewHoder) view.getTag();
        }
        final AllOrder.AllObjEntity aoe = allObjEntities.get(position);
        hoder.all_shop_name.setText(aoe.getSeller_name());

        // The status code picks the label and the buttons: "11" shows pay and cancel, "20" shows
        // cancel, "30" shows only confirm receipt, and "40" and "0" show no buttons.
        switch (aoe.getStatus()) {
            case "11"://等待支付
                hoder.status_all.setText("等待付款");
                hoder.bt1.setVisibility(View.VISIBLE);
                hoder.bt2.setVisibility(View.VISIBLE);
                hoder.bt3.setVisibility(View.GONE);
                hoder.bt1.setText("立即付款");
                hoder.bt2.setText("取消订单");
                ((ViewGroup.MarginLayoutParams) hoder.bt2.getLayoutParams()).setMargins(0, 0, 12, 0);
                break;
            case "20"://等待
                // An empty get_time takes the delivery branch; any non-empty value takes the
                // pickup branch, which also shows confirm receipt. For example, status "20" with
                // get_time "" shows only the cancel button.
                if (aoe.getGet_time().length() == 0) {//用户是否自取
                    hoder.status_all.setText("等待发货");
                    hoder.bt1.setVisibility(View.GONE);
                    hoder.bt2.setVisibility(View.VISIBLE);
                    hoder.bt3.setVisibility(View.GONE);
                    hoder.bt2.setText("取消订单");
                } else {
                    hoder.status_all.setText("等待自取");
                    hoder.bt1.setVisibility(View.GONE);
                    hoder.bt2.setVisibility(View.VISIBLE);
                    hoder.bt3.setVisibility(View.VISIBLE);
                    hoder.bt2.setText("取消订单");
                    hoder.bt3.setText("确认收货");
                    ((ViewGroup.MarginLayoutParams) hoder.bt2.getLayoutParams()).setMargins(0, 0, 12, 0);
                }
                break;
            case "30":
                hoder.status_all.setText("等待收货");
                hoder.bt3.setText("确认收货");
                hoder.bt3.setVisibility(View.VISIBLE);
                hoder.bt2.setVisibility(View.GONE);
                hoder.bt1.setVisibility(View.GONE);
                break;
            case "40":
                hoder.status_all.setText("订单完成");
                hoder.bt1.setVisibility(View.GONE);
                hoder.bt2.setVisibility(View.GONE);
                hoder.bt3.setVisibility(View.GONE);
                break;
            case "0":
                hoder.status_all.setText("取消订单");
                hoder.bt1.setVisibility(View.GONE);
                hoder.bt2.setVisibility(View.GONE);
                hoder.bt3.setVisibility(View.GONE);
                break;
            default:
                // Any other status, "10" among them, has no text or action here.
                hoder.status_all.setText("");
                hoder.bt1.setVisibility(View.GONE);
                hoder.bt2.setVisibility(View.GONE);
                hoder.bt3.setVisibility(View.GONE);
                break;
        }

        // Listeners are attached only to visible buttons, since a GONE button takes no taps. Each
        // new LvButtonListener holds this row's order, so a recycled button reports the order it
        // now shows.
        if (hoder.bt1.getVisibility() == View.VISIBLE) {//支付
            hoder.bt1.setOnClickListener(new LvButtonListener(aoe));
        }
        if (hoder.bt2.getVisibility() == View.VISIBLE) {//取消订单
            hoder.bt2.setOnClickListener(new LvButtonListener(aoe));
        }
        if (hoder.bt3.getVisibility() == View.VISIBLE) {//确认收货
            hoder.bt3.setOnClickListener(new LvButtonListener(aoe));
        }
        count = 0;
        // Quantities arrive as strings and are summed. For example, goods with quantities "2" and
        // "3" display "X5". A non-numeric quantity makes Integer.parseInt throw
        // NumberFormatException out of getView.
        for (AllOrder.AllObjEntity.AllGoodsInfoEntity allGoodsInfoEntity1 : aoe.getOrder_goods()) {//总件数
            count += Integer.parseInt(allGoodsInfoEntity1.getQuantity());
        }
        hoder.count.setText("X" + count);
        hoder.price.setText("¥:" + aoe.getOrder_amount());
        //根据商品数量显示图片
        if (aoe.getOrder_goods().size() == 1) {
            hoder.Lone_one.setVisibility(View.VISIBLE);
            hoder.Lone_two.setVisibility(View.GONE);
            hoder.iamge_text.setText(aoe.getOrder_goods().get(0).getGoods_name());
            ImageLoader.getInstance().displayImage(aoe.getOrder_goods().get(0).getGoods_image(), hoder.image0, ImageLoaderConfig.shopImage());

        } else {
            hoder.Lone_two.setVisibility(View.VISIBLE);
            hoder.Lone_one.setVisibility(View.GONE);
            if (aoe.getOrder_goods().size() > 1) {
                hoder.iamge1.setVisibility(View.VISIBLE);
                hoder.iamge2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(aoe.getOrder_goods().get(0).getGoods_image(), hoder.iamge1, ImageLoaderConfig.shopImage());
                ImageLoader.getInstance().displayImage(aoe.getOrder_goods().get(1).getGoods_image(), hoder.iamge2, ImageLoaderConfig.shopImage());
            }
            if (aoe.getOrder_goods().size() > 2) {
                hoder.iamge3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(aoe.getOrder_goods().get(2).getGoods_image(), hoder.iamge3, ImageLoaderConfig.shopImage());
            } else {
                hoder.iamge3.setVisibility(View.GONE);
            }
            if (aoe.getOrder_goods().size() > 3) {
                hoder.iamge4.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(aoe.getOrder_goods().get(3).getGoods_image(), hoder.iamge4, ImageLoaderConfig.shopImage());
            } else {
                hoder.iamge4.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, so aoe is always the order at this position and not
        // the one the recycled view showed earlier.
        hoder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String add_time = aoe.getAdd_time();
                out_trade_sn = aoe.getOut_trade_sn();
                order_sn = aoe.getOrder_sn();
                express_info_id = aoe.getExpress_info_id();
                order_id = aoe.getOrder_id();
                goods_amount = aoe.getGoods_amount();
                // Only the first goods entry's name is passed on.
                goods_name = aoe.getOrder_goods().get(0).getGoods_name();
                order_all_id = aoe.getOrder_all_id();
                // Statuses "10" and "11" open the combined order details, keyed by out_trade_sn.
                // All others open the single-order details, keyed by order_sn.
                if (aoe.getStatus().equals("10")) {
                    intent = new Intent(context, TotalOrderDetailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_name", goods_name);
                    intent.putExtra("goods_amount", goods_amount);
                    intent.putExtra("out_trade_sn", out_trade_sn);
                    intent.putExtra("order_all_id", order_all_id);
                    intent.putExtra("add_time", add_time);
                    context.startActivity(intent);
                } else if (aoe.getStatus().equals("11")) {
                    intent = new Intent(context, TotalOrderDetailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_name", goods_name);
                    intent.putExtra("goods_amount", goods_amount);
                    intent.putExtra("out_trade_sn", out_trade_sn);
                    intent.putExtra("order_all_id", order_all_id);
                    intent.putExtra("add_time", add_time);
                    context.startActivity(intent);
                } else {
                    // The single-order screen reads the time under the key "add_times", not
                    // "add_time".
                    intent = new Intent(context, ChildrenOrderDetailsActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    intent.putExtra("out_trade_sn", out_trade_sn);
                    intent.putExtra("express_info_id", express_info_id);
                    intent.putExtra("add_times", add_time);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * 订单按钮回调接口
     */
    public interface AllOrderClickListener {
        /**
         * Receives the order's out_trade_sn together with its current status code.
         */
        void onCancel(String out_trade_sn, String status);//取消订单

        /**
         * Receives the order amount, order_all_id and the name of the first goods entry.
         */
        void OnPayNow(String order_amount, String order_all_id, String goods_name);//立即付款

        /**
         * Called from the confirm-receipt button with the order's order_sn.
         */
        void OnReceipt(String order_sn);

    }

    /**
     * 按钮监听回调
     */
    private class LvButtonListener implements View.OnClickListener {
        /**
         * The order of the row whose button this listener was attached to.
         */
        private AllOrder.AllObjEntity _item;

        LvButtonListener(AllOrder.AllObjEntity item) {
            _item = item;
        }

        @Override
        public void onClick(View v) {
            // One class serves all three buttons: the id of the tapped view picks the callback,
            // and any other id is ignored.
            switch (v.getId()) {
                case R.id.bt1://支付
                    if (mListener != null) {
                        mListener.OnPayNow(_item.getOrder_amount(), _item.getOrder_all_id(), _item.getOrder_goods().get(0).getGoods_name());
                    }
                    break;
                case R.id.bt2://取消订单
                    if (mListener != null) {
                        mListener.onCancel(_item.getOut_trade_sn(), _item.getStatus());
                    }
                    break;
                case R.id.bt3://确认收货
                    if (mListener != null) {
                        mListener.OnReceipt(_item.getOrder_sn());
                    }
                    break;
            }
        }
    }

    /**
     * Child views of one inflated row, kept as that row's tag so that they are looked up only
     * once.
     */
    class ViewHoder {
        private TextView all_shop_name, count, status_all, bt1, bt2, bt3, price, iamge_text;
        private LinearLayout Lone_one, Lone_two;
        private ImageView image0, iamge1, iamge2, iamge3, iamge4;
        private LinearLayout ll_order;
    }

}
