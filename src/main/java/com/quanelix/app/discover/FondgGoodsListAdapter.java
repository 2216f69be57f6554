/*
 * List adapter over a StoreBean list owned by the caller. It inflates found_list_item only when no
 * recycled row is offered and keeps the row's views in a ViewHoder stored as the view's tag. Each
 * getView fills in the name, address, space-joined tags and a VIP badge, and loads the store photo
 * through ImageLoader with the shop image options.
 */
package com.quanelix.app.discover;

import android.content.Context;
import android.text.TextUtils;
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
 * 发现页的商铺列表：店铺图片、名称、地址、标签和会员标识。列表由调用者持有，改动后调用notifyDataSetChanged
 */
public class FondgGoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreBean> sbs;

	public FondgGoodsListAdapter(Context context, List<StoreBean> sbs) {
		this.context = context;
		this.sbs = sbs;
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
		// The item id is the position, so ids shift when the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			// Inflated without a parent, so the list assigns its own layout params to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.found_list_item, null);
			hoder.found_item_image = (ImageView) convertView.findViewById(R.id.found_item_image);
			hoder.found_item_name = (TextView) convertView.findViewById(R.id.found_item_name);
			hoder.found_item_address = (TextView) convertView.findViewById(R.id.found_item_address);
			hoder.found_item_tag = (TextView) convertView.findViewById(R.id.found_item_tag);
			hoder.user_type = (ImageView) convertView.findViewById(R.id.user_type);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		StoreBean stb = sbs.get(position);
		// Badge by user type: 1 shows vip1, 2 shows vip, and any other value clears the image so a
		// recycled row does not keep the previous store's badge.
		if (stb.getUser_type() == 1) {
			hoder.user_type.setImageResource(R.drawable.vip1);
		} else if (stb.getUser_type() == 2) {
			hoder.user_type.setImageResource(R.drawable.vip);
		} else {
			hoder.user_type.setImageDrawable(null);
		}
		hoder.found_item_name.setText(stb.getStore_name());
		hoder.found_item_address.setText(stb.getStore_address());
		// Tags are joined with spaces: a list of cafe and wifi shows as "cafe wifi".
		hoder.found_item_tag.setText(TextUtils.join(" ", stb.getStore_tag()));
		// Recycled rows reuse the same ImageView; handing it to the loader each time lets the new
		// store's photo replace the old one.
		ImageLoader.getInstance().displayImage(stb.getStore_photo(), hoder.found_item_image, ImageLoaderConfig.shopImage());
		return convertView;
	}

	class ViewHoder {
		ImageView found_item_image, user_type;
		TextView found_item_name, found_item_address, found_item_tag;
	}
}
