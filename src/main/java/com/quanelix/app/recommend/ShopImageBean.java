/*
 * Models the reply of the life-page partner images endpoint. It declares only a nested entry type
 * that pairs an image address with the link opened when that image is tapped.
 */
package com.quanelix.app.recommend;

/**
 * 生活页合作平台图片（ad/coop_platform）的返回
 */
public class ShopImageBean {

	/**
	 * 一张图片：img为图片地址，link为点击打开的网页
	 */
	public static class ShopImageObjEntity {
		private String img;
		private String link;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}
}
