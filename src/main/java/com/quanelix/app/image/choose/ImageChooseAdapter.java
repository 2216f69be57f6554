/*
 * Both cell kinds share one layout, so each bind toggles the add view and either loads a local
 * image or cancels and clears the old one. getItem returns null for the add cell.
 */
package com.quanelix.app.image.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanelix.app.R;
import com.quanelix.app.utils.CustomConstants;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已选图片网格：每张图片一格，未满 MAX_IMAGE_SIZE 张时最后一格为“添加图片”
 */
public class ImageChooseAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageChooseAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// Example: with three images and a higher limit the count is four and position 3 is the
		// add cell; at the limit no add cell is shown.
		return mDataList.size() < CustomConstants.MAX_IMAGE_SIZE ? mDataList.size() + 1 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		View add = convertView.findViewById(R.id.item_grid_add);
		if (position < mDataList.size()) {
			add.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + mDataList.get(position).sourcePath,
					image, ImageLoaderConfig.shopImage());
		} else {
			add.setVisibility(View.VISIBLE);
			// Cancelling the pending load and clearing the drawable keeps a recycled cell from
			// showing a picture that belongs to an image position.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
		}
		return convertView;
	}
}
