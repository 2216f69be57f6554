package com.quanelix.app.image.choose;

import java.util.List;

/**
 * 相册
 * @ClassName: ImageBucket 
 *
 */
public class ImageBucket {
	/**
	 * 图片的数量
	 */
	public int count = 0;
	/**
	 * 相册名字
	 */
	public String bucketName;
	
	/**
	 * 是否被选择
	 */
	public boolean selected = false;
	/**
	 * 图片集合
	 */
	public List<ImageItem> imageList;
}
