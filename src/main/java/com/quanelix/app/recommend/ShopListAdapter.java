/*
 * Turns StoreBean items into store rows showing the logo, name, address, a badge chosen by user
 * type, and a distance in meters or kilometers. It reads straight from the list given to its
 * constructor. The owner changes that list and calls notifyDataSetChanged to redraw the rows. Row
 * views are recycled, and a holder kept in each view's tag supplies the child views.
 */
package com.quanelix.app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<StoreBean> sbs;
    private Context context;

    public ShopListAdapter(Context context, List<StoreBean> sbs) {
        this.context = context;
        this.sbs = sbs;


        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return sbs.size();
    }

    @Override
    public Object getItem(int position) {
        return sbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        // A row is inflated only when no recycled view is offered; otherwise its tag gives the
        // holder without further view lookups.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shoplist_item, null);
            hoder.shop_item_store_image = (ImageView) convertView.findViewById(R.id.shop_item_store_image);
            hoder.shop_item_store_name = (TextView) convertView.findViewById(R.id.shop_item_store_name);
            hoder.shop_item_distance = (TextView) convertView.findViewById(R.id.shop_item_distance);
            hoder.shop_item_store_adress = (TextView) convertView.findViewById(R.id.shop_item_store_adress);
            hoder.user_type = (ImageView) convertView.findViewById(R.id.user_type);
            hoder.shop_item_imagelocation = (ImageView) convertView.findViewById(R.id.shop_item_imagelocation);
            convertView.setTag(hoder);
        } else {

            hoder = (ViewHoder) convertView.getTag();
        }
        StoreBean stb = sbs.get(position);

        // A user_type of 1 and 2 pick different badges; any other value shows none.
        hoder.user_type.setImageDrawable(null);
        // Clearing the drawable first matters for recycled rows, which would otherwise keep the
        // previous store's badge.
        if (stb.getUser_type() == 1) {
            hoder.user_type.setImageResource(R.drawable.vip1);
        }
        if (stb.getUser_type() == 2) {
            hoder.user_type.setImageResource(R.drawable.vip);
        }
        String Store_distance = stb.getStore_distance();
        // The distance string is read as kilometers. Below 1 it becomes whole meters: "0.3456"
        // gives 345.6, which rounds half up to 346 and shows as "346m".
        double distance = Double.parseDouble(Store_distance);
        if (distance < 1) {
            double distancea = distance * 1000;
            distancea = new BigDecimal(distancea).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            Store_distance = (int) distancea + "m";
        }
        // A distance of -1 hides the pin icon and text; any other value shows them again, which
        // recycled rows need.
        if (distance == -1) {

            hoder.shop_item_imagelocation.setVisibility(View.INVISIBLE);
            hoder.shop_item_distance.setVisibility(View.INVISIBLE);
        } else {
            hoder.shop_item_imagelocation.setVisibility(View.VISIBLE);
            hoder.shop_item_distance.setVisibility(View.VISIBLE);
        }


        // Above 1 one decimal is kept, so "2.36" becomes "2.4km"; exactly 1 shows the server
        // string unchanged.
        if (distance > 1) {
            distance = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            Store_distance = distance + "km";
        }
        hoder.shop_item_distance.setText(Store_distance);
        hoder.shop_item_store_name.setText(stb.getStore_name());
        hoder.shop_item_store_adress.setText(stb.getStore_address());
        ImageLoader.getInstance().displayImage(stb.getStore_photo(), hoder.shop_item_store_image, ImageLoaderConfig.shopImage());

        return convertView;
    }

    class ViewHoder {
        ImageView shop_item_store_image, user_type, shop_item_imagelocation;
        TextView shop_item_store_name, shop_item_distance;
        private TextView shop_item_store_adress;

    }

}
