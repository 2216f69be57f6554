/*
 * Binds the shared StoreBean result list to list rows that show a name, a second text line and a
 * logo image. Views are reused through a ViewHolder kept in each row's tag, and the logo is loaded
 * through the shared ImageLoader instance.
 */
package com.quanelix.app.discover.search.goods;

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

import java.util.List;

public class Search_goodsAdapter extends BaseAdapter{
    private Context context;
    private List<StoreBean> list;
    public Search_goodsAdapter(Context contexts,
			List<StoreBean> list) {
		this.context = contexts;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return list != null ? list.size() : 0;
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
		ViewHoder hoder = null;
		if (convertView == null) {
			hoder = new ViewHoder();
			// Inflated without a parent, so the root layout parameters in the item layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
			hoder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			hoder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			hoder.tv_goods_good = (TextView) convertView.findViewById(R.id.tv_goods_good);
			hoder.tv_goods_sales = (TextView) convertView.findViewById(R.id.tv_goods_sales);
			hoder.im_goods_logo = (ImageView) convertView.findViewById(R.id.im_goods_logo);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// The store name fills the name field and the store address fills the price field.
		StoreBean bean = list.get(position);
		hoder.tv_goods_name.setText(bean.getStore_name());
		hoder.tv_goods_price.setText(bean.getStore_address());
		// Both fields are set to empty text on every bind, so recycled rows never show leftover
		// values.
		hoder.tv_goods_good.setText("");
		hoder.tv_goods_sales.setText("");
		// Loads the store photo URL into the logo with the display options from
		// ImageLoaderConfig.shopImage().
		ImageLoader.getInstance().displayImage(bean.getStore_photo(), hoder.im_goods_logo, ImageLoaderConfig.shopImage());
		return convertView;
	}
	class ViewHoder{
		TextView tv_goods_name;
		TextView tv_goods_price;
		TextView tv_goods_good;
		TextView tv_goods_sales;
		ImageView im_goods_logo;
		
		
	}

}
