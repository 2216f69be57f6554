/*
 * Binds every ImageItem of an album list into a grid cell, using the same cell layout as the
 * chosen-image grid. Each picture is loaded from a local file, and selected items show a check
 * mark. There is no holder, so views are looked up on every bind.
 */
package com.quanelix.app.image.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanelix.app.R;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册图片网格：每张图片一格，选中的图片显示“已选”
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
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
		ImageItem item = mDataList.get(position);
		// The thumbnail is preferred; when it is null or empty, the full source path is loaded
		// instead.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path,
				(ImageView) convertView.findViewById(R.id.item_grid_image), ImageLoaderConfig.shopImage());
		// Visibility is set in both states because a recycled cell may carry the mark from another
		// item.
		convertView.findViewById(R.id.item_grid_check).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
