package com.quanelix.app.base;

import android.app.Application;

import com.quanelix.app.version.VersionUpdateParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 全局Application：初始化图片加载，保存版本更新参数
 */
public class MyApplication extends Application {

	public static String Token;
	public static boolean isflag;

	private VersionUpdateParams versionUpdateParams;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images")))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void setVersionUpdateParams(VersionUpdateParams params) {
		this.versionUpdateParams = params;
	}

	public VersionUpdateParams getVersionUpdateParams() {
		return versionUpdateParams;
	}
}
