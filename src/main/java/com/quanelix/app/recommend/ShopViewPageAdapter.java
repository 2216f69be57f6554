/*
 * Turns a list of ad image URLs into an effectively endless carousel. The adapter reports
 * Integer.MAX_VALUE pages and maps each page position onto the URL list by modulo, so the ads
 * repeat as the user keeps swiping. Each page is a new ImageView that shows a placeholder drawable
 * and then loads the ad image through the universal image loader. Tapping a page opens
 * AdvertWebActivity with the fields of the ad entity at the same index.
 */
package com.quanelix.app.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanelix.app.R;
import com.quanelix.app.shop.AdvertWebActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopViewPageAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> imageUrlList;
	private List<ImageView> mViews;
	/**
	 * Indexed with the same modulo as imageUrlList, so it needs at least as many entries as that
	 * list, in matching order.
	 */
	List<ShopAdBean.ShopAdObjEntity> shopAdObjEntities;
	public ShopViewPageAdapter(final Context context, ArrayList<String> imageUrlList, List<ShopAdBean.ShopAdObjEntity> shopAdObjEntities) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		this.mViews = mViews;
		this.shopAdObjEntities = shopAdObjEntities;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}


	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}



	@Override
	public Object instantiateItem(ViewGroup container, int position) {//用来将view对象，取出来添加到container里边去并返回该对象

		ImageView img = null;
		// With no URLs this returns null without adding a view to the container; the modulo below
		// would otherwise divide by zero.
		if(imageUrlList.size()==0){
			return img;
		}else {
			img = new ImageView(container.getContext());

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AdvertWebActivity.class);
					// The position captured from instantiateItem picks the ad entity: with 3 URLs,
					// page 7 maps to entry 7 % 3 = 1.
					intent.putExtra("ad_id", shopAdObjEntities.get(position % imageUrlList.size()).getId());
					intent.putExtra("details", shopAdObjEntities.get(position % imageUrlList.size()).getDetails());
					intent.putExtra("theme", shopAdObjEntities.get(position % imageUrlList.size()).getTheme());
					intent.putExtra("thumb_main_images", shopAdObjEntities.get(position % imageUrlList.size()).getMain_images());
					context.startActivity(intent);

				}
			});

			img.setImageResource(R.drawable.carouselimage);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The placeholder set above stays visible until the loader replaces it with the image
			// from the URL at the same modulo index.
			ImageLoader.getInstance().displayImage(imageUrlList.get(position % imageUrlList.size()), img, ImageLoaderConfig.carouselshopImage());
		}
		return img;
	}

}
