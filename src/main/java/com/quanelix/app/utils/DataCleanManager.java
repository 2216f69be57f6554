/*
 * Measures and empties the app's cache directories and formats byte counts for display.
 * getFolderSize walks a directory tree adding up file lengths, getFormatSize turns such a total
 * into a K, M or G string, and cleanInternalCache empties both the internal and the external cache
 * directory through a recursive delete.
 */
package com.quanelix.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

	/**
	 * 清除本应用内部缓存(/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		// Only the contents are deleted; the cache directories themselves stay in place.
		deleteFilesByDirectory(context.getCacheDir());
		// getExternalCacheDir can return null when external storage is unavailable, and the null
		// check in deleteFilesByDirectory then skips it.
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					// A directory is emptied first because File.delete only removes empty
					// directories.
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}

	public static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] fileList = file.listFiles();
		if (fileList == null) {
			// listFiles returns null for a plain file, so a file passed in counts as its own
			// length.
			return file.length();
		}
		for (File f : fileList) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/**
	 * 格式化单位
	 */
	public static String getFormatSize(double size) {
		// Anything under 1024 bytes shows as "0K". For example, 1536 bytes gives 1.5 KB and is
		// shown as "1.50K", while 3145728 bytes is shown as "3.00M". Double.toString keeps the
		// decimal digits of each value, so the rounding works on the digits that get printed.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
		}
		return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
	}
}
