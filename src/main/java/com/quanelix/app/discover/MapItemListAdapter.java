/*
 * Renders each store from the given list as a numbered row with name, address, photo, member icon
 * and a formatted distance, and opens that store's page from the row's button. The list is kept by
 * reference, not copied, so its owner adds items and then calls notifyDataSetChanged. Rows are
 * recycled through a ViewHoder stored in the view's tag.
 */
package com.quanelix.app.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class MapItemListAdapter extends BaseAdapter {

	private List<StoreBean> sbs;

	private Context context;
	private LayoutInflater mInflater;

	public MapItemListAdapter(Context context, List<StoreBean> sbs) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// A new row inflates maplist_item and caches its views in a ViewHoder on the tag; a
		// recycled row reads them back from it.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maplist_item, null);
			hoder.count_point = (TextView) convertView
					.findViewById(R.id.count_point);
			hoder.map_item_name = (TextView) convertView
					.findViewById(R.id.map_item_name);
			hoder.map_item_image = (ImageView) convertView
					.findViewById(R.id.map_item_image);
			hoder.user_type = (ImageView) convertView
					.findViewById(R.id.user_type);
			hoder.map_item_distance = (TextView) convertView
					.findViewById(R.id.map_item_distance);
			hoder.address = (TextView) convertView.findViewById(R.id.address);
			hoder.in_shop = (TextView) convertView.findViewById(R.id.in_shop);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();

		}
		// Rows are numbered from 1, matching the marker labels on the map.
		hoder.count_point.setText("" + (position + 1));
		// Types 1 and 2 show their icon; any other type shows none.
		hoder.user_type.setImageDrawable(null);
		if (sbs.get(position).getUser_type() == 1) {
			hoder.user_type.setImageResource(R.drawable.vip1);
		}
		if (sbs.get(position).getUser_type() == 2) {
			hoder.user_type.setImageResource(R.drawable.vip);
		}
		double distance = 0;
		String Store_distance = sbs.get(position).getStore_distance();
		// The distance string must parse as a double, or parseDouble throws. Below 1 it is scaled
		// by 1000 and rounded half up to whole metres, so 0.4567 becomes 456.7 and shows as 457m.
		distance = Double.parseDouble(Store_distance);
		if (distance < 1) {
			double distancea = distance * 1000;
			BigDecimal b = new BigDecimal(distancea);
			distancea = b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			Store_distance = (int) distancea + "m";
		}
		// -1 hides the label as INVISIBLE so the layout keeps its space; any other distance shows
		// it, also on a recycled row.
		if (distance == -1) {
			hoder.map_item_distance.setVisibility(View.INVISIBLE);
		} else {
			hoder.map_item_distance.setVisibility(View.VISIBLE);
		}
		// Above 1 it is rounded half up to one decimal, so 2.36 shows as 2.4km. Exactly 1 matches
		// neither branch, so the string shows as it came; -1 also takes the metre branch, but its
		// label is invisible.
		if (distance > 1) {
			BigDecimal b = new BigDecimal(distance);
			distance = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			Store_distance = distance + "km";
		}
		hoder.map_item_distance.setText("距离：" + Store_distance);
		hoder.map_item_name.setText(sbs.get(position).getStore_name());
		hoder.address.setText(sbs.get(position).getStore_address());
		ImageLoader.getInstance().displayImage(
				sbs.get(position).getStore_photo(), hoder.map_item_image,
				ImageLoaderConfig.shopImage());

		// Set on every bind, so a recycled row opens the store now at this position; the id is
		// sent as a string extra named shop_id.
		hoder.in_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int shop_id = sbs.get(position).getStore_id();
				Intent intent = new Intent(context,
						ShopHomePageActivity.class);
				intent.putExtra("shop_id", shop_id + "");
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHoder {
		private TextView count_point;
		private TextView map_item_distance;
		private TextView address;
		private ImageView user_type;
		private TextView map_item_name;
		private ImageView map_item_image;

		private TextView in_shop;
	}

}
