/*
 * Models the reply of the life-page carousel endpoint. Only the nested entry type is declared; the
 * outer class has no fields of its own. Each entry keeps five string fields: the banner image plus
 * the values passed on to the activity detail page.
 */
package com.quanelix.app.recommend;

/**
 * 生活页轮播图（ad/shq_top_ad）的返回
 */
public class ShopAdBean {

	/**
	 * 一条轮播：adv_bannar为轮播图片，id、details、theme、main_images带到活动详情页
	 */
	public static class ShopAdObjEntity {
		/**
		 * Every field, id included, is a String; unset fields stay null.
		 */
		private String id;
		private String theme;
		private String details;
		private String main_images;
		private String adv_bannar;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}

		public String getDetails() {
			return details;
		}

		public void setDetails(String details) {
			this.details = details;
		}

		public String getMain_images() {
			return main_images;
		}

		public void setMain_images(String main_images) {
			this.main_images = main_images;
		}

		public String getAdv_bannar() {
			return adv_bannar;
		}

		public void setAdv_bannar(String adv_bannar) {
			this.adv_bannar = adv_bannar;
		}
	}
}
