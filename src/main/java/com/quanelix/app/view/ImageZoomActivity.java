/*
 * Feeds ImagePagerActivity its local images. imageUrls turns each ImageItem in the intent's image
 * list into a file URI, and imageIndex gives the page to start on.
 */
package com.quanelix.app.view;

import com.quanelix.app.image.brower.ImagePagerActivity;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.utils.IntentConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片浏览：image_list 中的本地图片，从 current_img_position 开始
 */
public class ImageZoomActivity extends ImagePagerActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<String> imageUrls() {
		List<ImageItem> items = (List<ImageItem>) getIntent().getSerializableExtra(
				IntentConstants.EXTRA_IMAGE_LIST);
		ArrayList<String> urls = new ArrayList<String>();
		for (ImageItem item : items) {
			urls.add("file://" + item.sourcePath);
		}
		return urls;
	}

	@Override
	protected int imageIndex() {
		// Starts at the first image when the extra is absent.
		return getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);
	}
}
