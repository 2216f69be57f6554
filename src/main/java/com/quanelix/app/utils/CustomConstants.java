/*
 * Shared constants for the cached-image preference key, the app name and image counts of four and
 * eight.
 */
package com.quanelix.app.utils;

public class CustomConstants {

    /** 缓存图片KEY **/
    public static final String PREF_TEMP_IMAGES = "pref_temp_images"; // 缓存图片KEY

    /** 应用名称 **/
    public static final String APPLICATION_NAME = "myApp";

    /** 4张图片的大小 **/
    public static final int FOUR_IMAGE_SIZE = 4;

    /** 最大添加图片的个数 **/
    public static final int MAX_IMAGE_SIZE = 8;
}
