/*
 * Serializable holder for one picture: its id, thumbnail and source paths, a selection flag and a
 * URL string.
 */
package com.quanelix.app.image.choose;

import java.io.Serializable;

/**
 * 单张图
 * @ClassName: ImageItem 
 *
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
	public String callUrl;
}
