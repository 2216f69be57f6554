/*
 * Binds the shared list of GoodsBean into goods_item rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Only the name, the price, a fixed collection count and the
 * photo are filled. The constructor keeps the caller's list itself, so after the caller changes
 * it, notifyDataSetChanged is enough to refresh.
 */
package com.quanelix.app.mine.favorite.goods;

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

public class GoodsAdapter extends BaseAdapter {
	private List<GoodsBean> data;
	private Context mContext = null;

	public GoodsAdapter(Context ctx, List<GoodsBean> data) {
		this.mContext = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of failing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate against the parent without attaching, then store their child views in
		// the tag; recycled rows take them back from the tag, so findViewById runs only once per
		// row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item, parent, false);
			holder = new ViewHolder();

			/**
			 * 左侧listview
			 */
			holder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.gd_tv_name = (TextView) convertView.findViewById(R.id.gd_tv_name);
			holder.gd_tv_describe1 = (TextView) convertView.findViewById(R.id.gd_tv_describe1);
			holder.gd_tv_price = (TextView) convertView.findViewById(R.id.gd_tv_price);
			holder.gd_tv_collection = (TextView) convertView.findViewById(R.id.gd_tv_collection);
			holder.gd_im_logo = (ImageView) convertView.findViewById(R.id.gd_im_logo);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		GoodsBean bean = data.get(position);

		holder.gd_tv_name.setText(bean.getGoods_name());
		holder.gd_tv_price.setText(bean.getGoods_price());
		// The count is always the literal "1", not read from the bean.
		holder.gd_tv_collection.setText("1");
		// Loads the photo URL into the row's image asynchronously, using the shop image display
		// options.
		ImageLoader.getInstance().displayImage(data.get(position).getGoods_photo(), holder.gd_im_logo, ImageLoaderConfig.shopImage());

		return convertView;
	}

	/**
	 * 视图容器，方便findviewbyid
	 * 
	 */
	static class ViewHolder {
		/**
		 * Item_left
		 */
		LinearLayout item_left;
		TextView gd_tv_name;// 商品名称
		TextView gd_tv_describe1;// 商品描述1
		TextView gd_tv_describe2;// 商品描述2
		TextView gd_tv_price;// 商品价格
		TextView gd_tv_collection;// 商品收藏数
		ImageView gd_im_logo;// 商品图片

	}

}
