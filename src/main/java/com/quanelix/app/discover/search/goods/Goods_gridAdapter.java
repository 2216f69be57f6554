/*
 * Binds a list of StoreBean entries into grid cells, one cell per entry, and recycles cells
 * through a holder kept in each view's tag, so view lookups happen only on first inflation. Each
 * bind sets the name and address text and starts an image load.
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

/**
 * 搜索结果的网格形式（Search_goodsAdapter是列表形式）：图片、名称，价格栏放地址
 */
public class Goods_gridAdapter extends BaseAdapter {
	private Context context;
	private List<StoreBean> list;

	public Goods_gridAdapter(Context context, List<StoreBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so getView and getItem are never asked for a position in
		// that case.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			// Inflating against the parent without attaching gives the cell the grid's layout
			// params; the adapter view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_grid_item, parent, false);
			hoder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			hoder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			hoder.im_goods_logo = (ImageView) convertView.findViewById(R.id.im_goods_logo);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		StoreBean bean = list.get(position);
		hoder.tv_goods_name.setText(bean.getStore_name());
		hoder.tv_goods_price.setText(bean.getStore_address());
		// The photo is fetched through the shared ImageLoader singleton with the shopImage display
		// options; the call returns before the image is shown.
		ImageLoader.getInstance().displayImage(bean.getStore_photo(), hoder.im_goods_logo, ImageLoaderConfig.shopImage());
		return convertView;
	}

	class ViewHoder {
		TextView tv_goods_name;
		TextView tv_goods_price;
		ImageView im_goods_logo;
	}
}
