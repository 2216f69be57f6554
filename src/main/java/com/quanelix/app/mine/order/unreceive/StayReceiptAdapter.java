/*
 * Renders each order awaiting receipt as a row: seller name, a status label and logistics text
 * picked from status and get_time, the amount, and a nested NoScrollListView whose
 * StayReceiptChildAdapter lists that order's goods. bt1 reports confirm-receipt with order_sn and
 * bt2 reports cancel with out_trade_sn, both through the OrderListClickListener set by
 * setmListener. Tapping a goods line or the order-details area starts ChildrenOrderDetailsActivity
 * with the order's ids, its add time and the logistics text currently shown.
 */
package com.quanelix.app.mine.order.unreceive;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.order.ChildrenOrderDetailsActivity;
import com.quanelix.app.view.NoScrollListView;

import java.util.List;

public class StayReceiptAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Null until setmListener is called; button clicks do nothing while it is null.
     */
    private OrderListClickListener mListener;
    /**
     * Replaced on every getView call, so it only refers to the child adapter of the row bound
     * last.
     */
    private StayReceiptChildAdapter stayReceiptChildAdapter;
    /**
     * These three fields are written by the click handlers just before use and are shared across
     * all rows.
     */
    private Intent intent;
    private String order_sn;
    private String out_trade_sn;

    public void setmListener(OrderListClickListener mListener) {
        this.mListener = mListener;
    }

    private List<StayReceiptOrder.StayReceipObjEntity> stayReceipObjEntities;

    public StayReceiptAdapter(Context context, List<StayReceiptOrder.StayReceipObjEntity> stayReceList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.stayReceipObjEntities = stayReceList;
    }


    @Override
    public int getCount() {
        // Row count equals the size of the list passed to the constructor, read on every call.
        return stayReceipObjEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Entities are not exposed through getItem: every position returns null here and id 0
        // below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            // Inflated and looked up once per new row; recycled rows get the holder back from the
            // tag.
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stay_receipt_item, null);
            hoder.stay_receipt_nolist = (NoScrollListView) convertView.findViewById(R.id.stay_receipt_nolist);
            hoder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            hoder.status_stay = (TextView) convertView.findViewById(R.id.status_stay);
            hoder.wuliu_info = (TextView) convertView.findViewById(R.id.wuliu_info);
            hoder.price = (TextView) convertView.findViewById(R.id.price);
            hoder.bt1 = (TextView) convertView.findViewById(R.id.bt1);
            hoder.bt2 = (TextView) convertView.findViewById(R.id.bt2);
            hoder.tv_order_details = (LinearLayout) convertView.findViewById(R.id.tv_order_details);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final StayReceiptOrder.StayReceipObjEntity sro = stayReceipObjEntities.get(position);

        // A fresh child adapter per bind, so a recycled row's nested list shows this order's
        // goods, not those of the order it showed before.
        stayReceiptChildAdapter = new StayReceiptChildAdapter(context, sro);
        hoder.stay_receipt_nolist.setAdapter(stayReceiptChildAdapter);

        hoder.shop_name.setText(sro.getSeller_name());

        // Three cases: status "20" with non-empty get_time shows both buttons; status "20" with
        // empty get_time shows only bt2; any other status shows only bt1, with the last express
        // detail as logistics text.
        if (sro.getStatus().equals("20")) {
            if (sro.getGet_time().length() > 0) {

                hoder.status_stay.setText("等待自取");
                hoder.wuliu_info.setText("建议前往商家自提之前，请先与商家沟通确认");

                hoder.bt1.setVisibility(View.VISIBLE);
                hoder.bt2.setVisibility(View.VISIBLE);
                // The cast needs bt2's parent to supply margin-capable layout params; 12 is a
                // right margin in pixels.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) hoder.bt2.getLayoutParams();
                p.setMargins(0, 0, 12, 0);
                hoder.bt1.setText("确认收货");
                hoder.bt2.setText("取消订单");
            } else {
                hoder.status_stay.setText("尚未发货");
                hoder.wuliu_info.setText("您的订单正在处理，等待发货中...");
                hoder.bt1.setVisibility(View.GONE);
                hoder.bt2.setVisibility(View.VISIBLE);
                hoder.bt2.setText("取消订单");
            }
        } else {
            hoder.bt1.setVisibility(View.VISIBLE);
            hoder.bt2.setVisibility(View.GONE);
            hoder.bt1.setText("确认收货");
            hoder.status_stay.setText("等待收货");
            // The logistics line shows the order's last express detail as given.
            hoder.wuliu_info.setText(sro.getLast_express_detail());
        }
        hoder.price.setText("¥" + sro.getOrder_amount());

        // Both buttons get a new listener each bind, so clicks act on this position's order.
        hoder.bt1.setOnClickListener(new LvButtonListener(sro));
        hoder.bt2.setOnClickListener(new LvButtonListener(sro));

        // Final copy for the anonymous handlers; the wuliu_info text is read at click time, not at
        // bind time.
        final ViewHoder finalHoder = hoder;

        // The clicked goods position is ignored: any goods line opens the details of the whole
        // order.
        hoder.stay_receipt_nolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                order_sn = sro.getOrder_sn();
                out_trade_sn = sro.getOut_trade_sn();
                String express_info_id = sro.getExpress_info_id();
                String add_time = sro.getAdd_time();
                intent = new Intent(context, ChildrenOrderDetailsActivity.class);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("out_trade_sn", out_trade_sn);
                intent.putExtra("wuliu_msg", finalHoder.wuliu_info.getText().toString());
                intent.putExtra("express_info_id", express_info_id);
                intent.putExtra("add_times", add_time);
                context.startActivity(intent);

            }
        });

        // Sends the same extras as the goods-line handler above, so a change to the keys must be
        // made in both.
        hoder.tv_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_sn = sro.getOrder_sn();
                out_trade_sn = sro.getOut_trade_sn();
                String express_info_id = sro.getExpress_info_id();
                String add_time = sro.getAdd_time();
                intent = new Intent(context, ChildrenOrderDetailsActivity.class);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("out_trade_sn", out_trade_sn);
                intent.putExtra("wuliu_msg", finalHoder.wuliu_info.getText().toString());
                intent.putExtra("express_info_id", express_info_id);
                intent.putExtra("add_times", add_time);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Holds one row's looked-up views, stored as the row's tag.
     */
    class ViewHoder {
        private NoScrollListView stay_receipt_nolist;
        private TextView shop_name;
        private TextView status_stay;
        private TextView wuliu_info;
        private TextView price;
        private TextView bt1;
        private TextView bt2;
        private LinearLayout tv_order_details;
    }

    /**
     * Shared by both buttons; it picks the action by view id and carries the order it was created
     * for.
     */
    private class LvButtonListener implements View.OnClickListener {
        private StayReceiptOrder.StayReceipObjEntity _item;

        LvButtonListener(StayReceiptOrder.StayReceipObjEntity _item) {
            this._item = _item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1:

                    if (mListener != null) {
                                mListener.OnReceipt(_item.getOrder_sn());
                    }

                    break;
                case R.id.bt2:

                    if (mListener != null) {
                        mListener.onCancel(_item.getOut_trade_sn());
                    }
                    break;
            }
        }
    }

    /**
     * Callback for the owning screen; it receives ids only.
     */
    public interface OrderListClickListener {
        void onCancel(String out_trade_sn);

        void OnReceipt(String order_sn);

    }


}
