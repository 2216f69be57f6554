/*
 * Fills each row of the order confirmation goods list from a Goods entry: thumbnail, name,
 * attribute text, count and price. Child views are found once per inflated row and kept in a
 * MyListViewHolder on the row tag, so recycled rows skip the lookups. Images load through the
 * shared ImageLoader instance, which must already be configured when the rows are drawn.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.shopcar.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderGoodsListAdapter extends BaseAdapter {

	private List<Goods> list;
	private LayoutInflater mLayoutInflater;
	private Context context;

	public ConfirmOrderGoodsListAdapter(List<Goods> list, Context context) {
		this.list = list;
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Goods getItem(int position) {
		// An index outside the list throws IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyListViewHolder();
			// Passing parent with attachToRoot false applies the row's layout parameters without
			// adding the row, because the ListView adds it itself.
			convertView = mLayoutInflater.inflate(
					R.layout.order_goods_list_item, parent, false);

			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.order_goods_list_item_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.order_goods_list_item_name);
			viewHolder.style = (TextView) convertView
					.findViewById(R.id.order_goods_list_item_style);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.order_goods_list_item_count);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.order_goods_list_item_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyListViewHolder) convertView.getTag();
		}

		Goods entity = getItem(position);
		// Names longer than 20 characters are cut to the first 20 with no ellipsis; a null goods
		// name throws here.
		if(entity.getGoods_name().length() > 20){
			viewHolder.name.setText(entity.getGoods_name().substring(0, 20));
		}else {
			viewHolder.name.setText(entity.getGoods_name());
		}
		ImageLoader.getInstance().displayImage(entity.getGoods_image(),
				viewHolder.thumbnail);
		viewHolder.style.setText(entity.getGoods_attr());
		// Adding "" turns the count into text. Passing the int directly would call setText(int),
		// which treats it as a string resource id.
		viewHolder.count.setText(entity.getNum() + "");
		viewHolder.price.setText("￥" + entity.getPrice());

		// The empty listener still makes the row clickable, so the row takes the taps and a
		// ListView item click listener is not called for them.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	private static class MyListViewHolder {
		public ImageView thumbnail;
		public TextView name;
		public TextView style;
		public TextView count;
		public TextView price;
	}

}
