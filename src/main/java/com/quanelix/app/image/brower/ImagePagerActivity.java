/*
 * Full-screen pager over a list of image URLs passed in the launching intent. setContentView
 * supplies the layout, and initView wires a pager adapter that builds one tappable ImageView per
 * page while a text indicator shows the current position. Tapping any page finishes the activity.
 */
package com.quanelix.app.image.brower;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看 image_urls 中的图片，从 image_index 开始，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager mPager;
	private TextView mIndicator;
	private ArrayList<String> urls;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_image_pager);
	}

	@Override
	protected void initView() {
		// The URL list must be read before the adapter is set, because getCount and showIndicator
		// both read urls; a missing extra leaves it null and both would throw.
		urls = imageUrls();
		mPager = (ViewPager) findViewById(R.id.image_pager);
		mIndicator = (TextView) findViewById(R.id.image_indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The indicator is also set directly, since selecting the page already shown does not fire
		// onPageSelected; for example, index 2 of five URLs shows 3/5.
		int index = imageIndex();
		mPager.setCurrentItem(index);
		showIndicator(index);
	}

	protected ArrayList<String> imageUrls() {
		return getIntent().getStringArrayListExtra("image_urls");
	}

	protected int imageIndex() {
		return getIntent().getIntExtra("image_index", 0);
	}

	private void showIndicator(int position) {
		mIndicator.setText((position + 1) + "/" + urls.size());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(position), image,
					ImageLoaderConfig.carouselshopImage());
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
