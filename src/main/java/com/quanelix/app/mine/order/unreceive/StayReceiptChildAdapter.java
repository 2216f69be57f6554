/*
 * Lists the goods lines of one order inside a row of the receipt list. For each line it shows the
 * goods name, its specification or a fallback label, the quantity and an image. The row count
 * comes from the order's goods list, and views are cached in a ViewHoder kept as each row's tag.
 */
package com.quanelix.app.mine.order.unreceive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StayReceiptChildAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound in that call.
     */
    ViewHoder hoder;
    private StayReceiptOrder.StayReceipObjEntity stayReceipObjEntities;

    public StayReceiptChildAdapter(Context context, StayReceiptOrder.StayReceipObjEntity stayReceList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.stayReceipObjEntities = stayReceList;
    }


    @Override
    public int getCount() {
        // One row per goods line of the order given to the constructor.
        return stayReceipObjEntities.getOrder_goods().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_stay_receipt_child_adapter, null);
            hoder.order_nolist = (NoScrollListView) convertView.findViewById(R.id.order_noList);
            hoder.shop_child_name = (TextView) convertView.findViewById(R.id.shop_child_name);
            hoder.specification1 = (TextView) convertView.findViewById(R.id.specification1);
            hoder.text_count = (TextView) convertView.findViewById(R.id.text_count);
            hoder.stay_iamge = (ImageView) convertView.findViewById(R.id.stay_iamge);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final StayReceiptOrder.StayReceipObjEntity.StayGoodsInfoEntity sgie = stayReceipObjEntities.getOrder_goods().get(position);
        hoder.shop_child_name.setText(sgie.getGoods_name());
        // The specification shows only if it is non-null, not the literal text "null" and
        // non-empty; null, "null" or "" all fall back to the fixed default label.
        if (sgie.getSpecification() != null && !sgie.getSpecification().equals("null") && (sgie.getSpecification()).length() != 0) {
            hoder.specification1.setText(sgie.getSpecification());
        } else {
            hoder.specification1.setText("默认");
        }
        hoder.text_count.setText(sgie.getQuantity());

        // Loaded asynchronously with the shared shop image options, so a recycled row's image view
        // is pointed at this line's URL.
        ImageLoader.getInstance().displayImage(sgie.getGoods_image(), hoder.stay_iamge, ImageLoaderConfig.shopImage());

        return convertView;
    }

    /**
     * Looked-up views of one goods row.
     */
    class ViewHoder {
        private NoScrollListView order_nolist;
        private TextView shop_child_name;
        private TextView specification1;
        private TextView specification2;
        private TextView text_count;
        private ImageView stay_iamge;
    }


}
