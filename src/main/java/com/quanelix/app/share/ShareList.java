/*
 * Describes a share-list reply: a status flag, a success code, a message and the list of entries
 * under obj. Each ShareObjEntity carries one share with its author, text, counts, picture list,
 * comments and an attached goods or store record, and ShareFragment builds these entities from the
 * reply's "obj" JSON through JsonUtil. Nearly all values, counts and ids included, are kept as
 * Strings, while is_like, page_num and current_page are ints. The rest is plain bean getters and
 * setters with no checks or derived values.
 */
package com.quanelix.app.share;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：浮商列表实体
 */
public class ShareList implements Serializable {

	/**
	 * A boolean, so its getter is named isType after the bean convention.
	 */
	private boolean type;

	/**
	 * Numeric result code stored beside the boolean type flag; nothing in this class relates the
	 * two.
	 */
	private int success_type;

	private String msg;

	/**
	 * One page of entries; stays null until setObj is called.
	 */
	private List<ShareObjEntity> obj;

	public void setType(boolean type) {
		this.type = type;
	}

	public void setSuccess_type(int success_type) {
		this.success_type = success_type;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setObj(List<ShareObjEntity> obj) {
		this.obj = obj;
	}

	public boolean isType() {
		return type;
	}

	public int getSuccess_type() {
		return success_type;
	}

	public String getMsg() {
		return msg;
	}

	public List<ShareObjEntity> getObj() {
		return obj;
	}

	/**
	 * One row of the share feed; ShareFragment parses a list of these by passing this class's name
	 * to JsonUtil.
	 */
	public static class ShareObjEntity implements Serializable {
		private String share_id;

		private String comment_id;

		private String citycode;

		private String user_id;

		private String portrait;//头像

		private String user_name;

		private String comment_time;

		private String content;

		private String object_type;

		private String object_id;

		/**
		 * likes and comment_num are Strings, so callers must parse them before any arithmetic and
		 * handle text that is not a number.
		 */
		private String likes;

		private String comment_num;

		private String parent_name;

		private String share_time;

		/**
		 * Holds a single TypeListEntity, not a list, despite the name.
		 */
		private TypeListEntity type_list;

		/**
		 * Picture strings for the share; the field stays null until setPic_arr is called.
		 */
		private List<String> pic_arr;

		private List<ShareCommentEntity> comment;

		/**
		 * page_num and current_page are stored per entry as ints; ShareFragment pages with its own
		 * counter and does not read them.
		 */
		private int page_num;

		/**
		 * An int, unlike the String counts, so it can be compared directly without parsing.
		 */
		private int is_like;

		private int current_page;

		public void setShare_id(String share_id) {
			this.share_id = share_id;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public void setComment_time(String comment_time) {
			this.comment_time = comment_time;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setObject_type(String object_type) {
			this.object_type = object_type;
		}

		public void setObject_id(String object_id) {
			this.object_id = object_id;
		}

		public void setComment_id(String comment_id) {
			this.comment_id = comment_id;
		}

		public void setLikes(String likes) {
			this.likes = likes;
		}

		public void setComment_num(String comment_num) {
			this.comment_num = comment_num;
		}

		public void setShare_time(String share_time) {
			this.share_time = share_time;
		}

		public void setType_list(TypeListEntity type_list) {
			this.type_list = type_list;
		}

		public void setPic_arr(List<String> pic_arr) {
			this.pic_arr = pic_arr;
		}

		public void setComment(List<ShareCommentEntity> comment) {
			this.comment = comment;
		}

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public void setParent_name(String parent_name) {
			this.parent_name = parent_name;
		}

		
		
		public String getParent_name() {
			return parent_name;
		}

		public String getShare_id() {
			return share_id;
		}

		public String getComment_id() {
			return comment_id;
		}

		public String getCitycode() {
			return citycode;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getPortrait() {
			return portrait;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getComment_time() {
			return comment_time;
		}

		public String getContent() {
			return content;
		}

		public String getObject_type() {
			return object_type;
		}

		public String getObject_id() {
			return object_id;
		}

		public String getLikes() {
			return likes;
		}

		public String getComment_num() {
			return comment_num;
		}

		public String getShare_time() {
			return share_time;
		}

		public TypeListEntity getType_list() {
			return type_list;
		}

		public List<String> getPic_arr() {
			return pic_arr;
		}

		public List<ShareCommentEntity> getComment() {
			return comment;
		}

		public int getPage_num() {
			return page_num;
		}

		public int getIs_like() {
			return is_like;
		}

		public int getCurrent_page() {
			return current_page;
		}

		/**
		 * One comment under a share, with its own like count as a String and is_like as an int, in
		 * the same form as the outer entry.
		 */
		public static class ShareCommentEntity {
			private String comment_id;

			private String user_id;

			private String parent_name; // 父节点名字
			
			private String user_name;//用户名
			
			private String portrait;//头像

			private String content;//内容

			private String object_id;//评论对象id

			private String likes;

			private String comment_time;//评论时间

			private int is_like;//是否已经点赞

			public void setComment_id(String comment_id) {
				this.comment_id = comment_id;
			}

			public void setParent_name(String parent_name) {
				this.parent_name = parent_name;
			}
			
			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public void setPortrait(String portrait) {
				this.portrait = portrait;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public void setObject_id(String object_id) {
				this.object_id = object_id;
			}

			public void setLikes(String likes) {
				this.likes = likes;
			}

			public void setComment_time(String comment_time) {
				this.comment_time = comment_time;
			}

			public void setIs_like(int is_like) {
				this.is_like = is_like;
			}

			public String getComment_id() {
				return comment_id;
			}

			public String getUser_id() {
				return user_id;
			}

			public String getUser_name() {
				return user_name;
			}

			public String getPortrait() {
				return portrait;
			}

			public String getContent() {
				return content;
			}

			public String getObject_id() {
				return object_id;
			}

			public String getParent_name() {
				return parent_name;
			}

			public String getLikes() {
				return likes;
			}

			public String getComment_time() {
				return comment_time;
			}

			public int getIs_like() {
				return is_like;
			}
		}

		/**
		 * Goods and store details attached to a share through type_list; every field is a String,
		 * goods_price included, so a price must be parsed before it is compared or summed.
		 */
		public static class TypeListEntity implements Serializable {
			private String goods_id;

			private String goods_name;

			private String store_id;

			private String goods_image;

			private String goods_price;

			private String tags;

			private String store_name;

			private String address;

			private String store_logo;

			private String descriptions;

			private String goods_rela;
			
			/**
			 * Kept beside goods_image as a separate value; neither getter falls back to the other.
			 */
			private String image_1;

			

			public String getImage_1() {
				return image_1;
			}

			public void setImage_1(String image_1) {
				this.image_1 = image_1;
			}

			public String getGoods_rela() {
				return goods_rela;
			}

			public void setGoods_rela(String goods_rela) {
				this.goods_rela = goods_rela;
			}

			public String getGoods_id() {
				return goods_id;
			}

			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}

			public String getGoods_name() {
				return goods_name;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public String getGoods_image() {
				return goods_image;
			}

			public void setGoods_image(String goods_image) {
				this.goods_image = goods_image;
			}

			public String getGoods_price() {
				return goods_price;
			}

			public void setGoods_price(String goods_price) {
				this.goods_price = goods_price;
			}

			public String getTags() {
				return tags;
			}

			public void setTags(String tags) {
				this.tags = tags;
			}

			public void setStore_id(String store_id) {
				this.store_id = store_id;
			}

			public void setStore_name(String store_name) {
				this.store_name = store_name;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public void setStore_logo(String store_logo) {
				this.store_logo = store_logo;
			}

			public void setDescriptions(String descriptions) {
				this.descriptions = descriptions;
			}

			public String getStore_id() {
				return store_id;
			}

			public String getStore_name() {
				return store_name;
			}

			public String getAddress() {
				return address;
			}

			public String getStore_logo() {
				return store_logo;
			}

			/**
			 * Like every accessor in these classes, returns the stored value unchanged, or null if
			 * its setter was never called.
			 */
			public String getDescriptions() {
				return descriptions;
			}
		}
	}
}
