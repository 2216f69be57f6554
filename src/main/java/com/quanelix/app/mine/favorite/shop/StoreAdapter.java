/*
 * Supplies the rows of a list of followed stores. Each row is inflated from store_item once, and
 * its child views are cached in a ViewHoder kept as the view's tag. The row is then filled from
 * the StoreBean at that position: name, distance, collection count, and a logo loaded by Universal
 * Image Loader. The constructor keeps the caller's list reference, so the owner adds or clears
 * items in that same list and calls notifyDataSetChanged to redraw.
 */
package com.quanelix.app.mine.favorite.shop;

import android.content.Context;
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

public class StoreAdapter extends BaseAdapter {
    private Context context;

    private List<StoreBean> list;

    public StoreAdapter(Context context, List<StoreBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public List<StoreBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        // A null convertView means no recycled row is available, so a new one is built and its
        // holder is attached as the tag. Later calls reuse the tag and skip the findViewById
        // lookups.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.store_item, null);
            hoder.st_tv_name = (TextView) convertView.findViewById(R.id.st_tv_name);
            hoder.st_tv_add = (TextView) convertView.findViewById(R.id.st_tv_add);
            hoder.st_tv_distance = (TextView) convertView.findViewById(R.id.st_tv_distance);
            hoder.st_tv_collection = (TextView) convertView.findViewById(R.id.st_tv_collection);
            hoder.st_im_logo = (ImageView) convertView.findViewById(R.id.st_im_logo);
            hoder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        // Every holder field is written on every call, because a recycled row still shows the
        // previous store's text and image until it is overwritten.
        StoreBean bean = list.get(position);
        hoder.st_tv_name.setText(bean.getStore_name());
        hoder.st_tv_distance.setText(bean.getStore_distance());
        hoder.st_tv_collection.setText(bean.getStore_collection());
        // The logo loads asynchronously with display options from ImageLoaderConfig.shopImage(),
        // and the row is returned before the image arrives.
        ImageLoader.getInstance().displayImage(list.get(position).getStore_photo(), hoder.st_im_logo,
                ImageLoaderConfig.shopImage());

        return convertView;
    }

    /**
     * One holder per inflated row, holding references to its child views so they are looked up
     * once.
     */
    class ViewHoder {
        LinearLayout item_left;
        ImageView st_im_logo;
        TextView st_tv_name;//门店名称
        TextView st_tv_add;//门店地址
        TextView st_tv_distance;//距离
        TextView st_tv_collection;//收藏量
    }

}
