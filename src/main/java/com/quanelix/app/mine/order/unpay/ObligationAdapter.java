/*
 * Renders each unpaid order as one list row: seller name, the summed quantity of its goods lines,
 * the order amount, and either a single-goods layout with name and image or a strip of up to four
 * thumbnails. For status "11" the row gets two buttons whose clicks go through LvButtonListener.
 * LvButtonListener reads the registered ObligationClickListener at click time and reports pay with
 * amount, order id and first goods name, or cancel with out_trade_sn. Row views are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip inflation and lookups.
 */
package com.quanelix.app.mine.order.unpay;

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
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ObligationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Null until setmListener is called; button clicks are dropped while it is null.
     */
    private ObligationClickListener mListener;
    /**
     * Reassigned at the start of every getView call, so it only refers to the row being bound
     * during that call.
     */
    private ViewHolder holder;
    Intent intent;
    String out_trade_sn;

    /**
     * Kept by reference, not copied, so getCount and getView see the caller's current list
     * contents.
     */
    private List<Obligation.ObligationObjEntity> obligationObjlist;

    /**
     * Clicks read this field when they happen, so it can be set before or after rows are bound.
     */
    public void setmListener(ObligationClickListener mListener) {
        this.mListener = mListener;
    }

    public ObligationAdapter(Context context, List<Obligation.ObligationObjEntity> obligationList) {
        this.context = context;
        mInflater =LayoutInflater.from(context);
        this.obligationObjlist=obligationList;

    }

    @Override
    public int getCount() {
        return obligationObjlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is held, otherwise the entity at that position.
        return obligationObjlist == null ? null : obligationObjlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // views are looked up once and kept as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_obligation_adapter, null);
            holder.all_shop_name = (TextView) convertView.findViewById(R.id.all_shop_name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.status_all = (TextView) convertView.findViewById(R.id.status_all);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.iamge_text = (TextView) convertView.findViewById(R.id.iamge_text);
            holder.Lone_one = (LinearLayout) convertView.findViewById(R.id.Lone_one);
            holder.Lone_two = (LinearLayout) convertView.findViewById(R.id.Lone_two);
            holder.Lone_three = (LinearLayout) convertView.findViewById(R.id.Lone_three);
            holder.image0 = (ImageView) convertView.findViewById(R.id.iamge0);
            holder.iamge1 = (ImageView) convertView.findViewById(R.id.all_image1);
            holder.iamge2 = (ImageView) convertView.findViewById(R.id.all_image2);
            holder.iamge3 = (ImageView) convertView.findViewById(R.id.all_image3);
            holder.iamge4 = (ImageView) convertView.findViewById(R.id.all_image4);
            holder.bt1=(TextView)convertView.findViewById(R.id.bt1);
            holder.bt2=(TextView)convertView.findViewById(R.id.bt2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the listeners created below keep this exact entity.
        final Obligation.ObligationObjEntity oo = obligationObjlist.get(position);

        holder.all_shop_name.setText(oo.getSeller_name());
        // Only status "11" sets the status label and button texts, attaches the click listeners
        // and makes both buttons visible.
        if (oo.getStatus().equals("11")){
            holder.status_all.setText("等待付款");
            holder.bt1 .setText("立即付款");
            holder.bt2 .setText("取消订单");


            // A new listener per bind, so a recycled row's buttons act on this position's order,
            // not the one the row showed before.
            holder.bt1.setOnClickListener(new LvButtonListener(oo));
            holder.bt2.setOnClickListener(new LvButtonListener(oo) );


            holder.bt1.setVisibility(View.VISIBLE);
            holder.bt2.setVisibility(View.VISIBLE);
        }

        // Total quantity over all goods lines, e.g. lines with quantities 2 and 3 give the text
        // "X5".
        int count=0;

        for (Obligation.ObligationObjEntity.ObligationGoodsInfoEntity ObligationGoods:oo.getOrder_goods()){
            count+=ObligationGoods.getQuantity();
        }

        holder.count.setText("X"+count+"");
        holder.price.setText("¥:"+oo.getOrder_amount());

        // Exactly one goods line shows Lone_one with its name and image; any other count,
        // including zero, shows Lone_two instead.
        if (oo.getOrder_goods().size() == 1) {
            holder.Lone_one.setVisibility(View.VISIBLE);
            holder.Lone_two.setVisibility(View.GONE);
            holder.iamge_text.setText(oo.getOrder_goods().get(0).getGoods_name());
            // ImageLoader loads the URL into the view asynchronously, using the display options
            // from ImageLoaderConfig.shopImage().
            ImageLoader.getInstance().displayImage(oo.getOrder_goods().get(0).getGoods_image(), holder.image0, ImageLoaderConfig.shopImage());
        } else {

            holder.Lone_two.setVisibility(View.VISIBLE);
            holder.Lone_one.setVisibility(View.GONE);

            // Two or more lines fill the first two image slots from items 0 and 1, a third and a
            // fourth line the next two slots, which are hidden otherwise.
            if (oo.getOrder_goods().size() > 1) {
                holder.iamge1.setVisibility(View.VISIBLE);
                holder.iamge2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(oo.getOrder_goods().get(0).getGoods_image(), holder.iamge1, ImageLoaderConfig.shopImage());
                ImageLoader.getInstance().displayImage(oo.getOrder_goods().get(1).getGoods_image(), holder.iamge2, ImageLoaderConfig.shopImage());
            }
            if (oo.getOrder_goods().size() > 2) {
                holder.iamge3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(oo.getOrder_goods().get(2).getGoods_image(), holder.iamge3, ImageLoaderConfig.shopImage());
            } else {
                holder.iamge3.setVisibility(View.GONE);
            }
            if (oo.getOrder_goods().size() > 3) {
                holder.iamge4.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(oo.getOrder_goods().get(3).getGoods_image(), holder.iamge4, ImageLoaderConfig.shopImage());
            } else {
                holder.iamge4.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

     /**
      * Holds the looked-up views of one row; static, so it keeps no reference to the adapter.
      */
     static class ViewHolder {
        private TextView all_shop_name;
        private TextView count;
        private TextView price;
        private TextView status_all;
        private ImageView image0;
        private TextView iamge_text;
        private ImageView iamge1;
        private ImageView iamge2;
        private ImageView iamge3;
        private ImageView iamge4;
        private LinearLayout Lone_one;
        private LinearLayout Lone_two;
        private LinearLayout Lone_three;

        private TextView bt1;
        private TextView bt2;

    }

    /**
     * Shared by both buttons; it tells them apart by view id and carries the order it was created
     * for.
     */
    private class LvButtonListener implements View.OnClickListener {
        private   Obligation.ObligationObjEntity _item;
        LvButtonListener(  Obligation.ObligationObjEntity _item) {
            this._item = _item;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1:
                    if (mListener != null) {
                        // Pay sends amount, order_all_id and this row's first goods name.
                        mListener.OnPayNow(_item.getOrder_amount() , _item.getOrder_all_id(),_item.getOrder_goods().get(0).getGoods_name());
                    }

                    break;
                case R.id.bt2:

                    if (mListener != null) {
                        // Cancel reports only this order's out_trade_sn.
                        mListener.onCancel(_item.getOut_trade_sn());
                    }
                    break;
            }
        }
    }

    /**
     * Callback implemented by the screen that owns the list; it receives the row's values, not the
     * entity.
     */
    public interface ObligationClickListener {
        void onCancel(String out_trade_sn_db);
        void OnPayNow(String order_amount , String id,String goods_name);

    }


}
