/*
 * Adapts a list of image URLs to a grid. Each cell inflates item_share_gridview and loads its URL
 * into iv_image through Universal Image Loader with the shopImage options. The list is held by
 * reference, so items added to it by the owner appear once the grid redraws.
 */
package com.quanelix.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanelix.app.R;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 分享的图片网格：每格一张图片地址
 */
public class NoScrollGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imageUrls;

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of throwing.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_gridview, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		// This runs for every position, recycled or not, so a reused cell is pointed at its new
		// URL.
		ImageLoader.getInstance().displayImage(imageUrls.get(position), iv_image,
				ImageLoaderConfig.shopImage());
		return convertView;
	}
}
