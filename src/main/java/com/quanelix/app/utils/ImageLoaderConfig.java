/*
 * Supplies Universal Image Loader display options and cache upkeep. Both option sets cache in
 * memory and on disk and fall back to the logo drawable. removeCacheAll clears the loader's
 * caches, and getTotalCacheSize reports the size of the cache directories through
 * DataCleanManager.
 */
package com.quanelix.app.utils;

import android.content.Context;

import com.quanelix.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示配置
 */
public class ImageLoaderConfig {

	/**
	 * 店铺、商品等普通图片
	 */
	public static DisplayImageOptions shopImage() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 轮播大图
	 */
	public static DisplayImageOptions carouselshopImage() {
		// Unlike shopImage, this sets no placeholder to show while loading.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void removeCacheAll(ImageLoader imageLoader) {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}

	/**
	 * 图片磁盘缓存与应用缓存的总大小
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		// The total covers only these two directories; a null external directory adds 0.
		long size = DataCleanManager.getFolderSize(context.getCacheDir())
				+ DataCleanManager.getFolderSize(context.getExternalCacheDir());
		return DataCleanManager.getFormatSize(size);
	}
}
