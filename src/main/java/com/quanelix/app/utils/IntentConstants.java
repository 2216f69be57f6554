/*
 * Intent extra keys passed between screens: the current album, an image list, how many images may
 * still be added and the current image position.
 */
package com.quanelix.app.utils;

public class IntentConstants {

    /**当前的相册**/
    public static final String EXTRA_BUCKET_NAME = "buck_name"; // 当前的相册

    /** 图片列表的KEY **/
    public static final String EXTRA_IMAGE_LIST = "image_list"; // 图片列表的KEY

    /** 可以增加图片的个数 **/
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size"; // 可以增加图片的个数

    /** 当前相册的位置 **/
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position"; // 当前相册的位置
}
