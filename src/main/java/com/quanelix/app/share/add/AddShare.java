/*
 * Request body for publishing a share: author id, text, an optional linked object and pic_arr. The
 * linked object is a type and an id, both 0 when nothing is linked. pic_arr holds the uploaded
 * image URLs joined by commas. EditShareActivity.addShareData sets every field.
 */
package com.quanelix.app.share.add;

public class AddShare {
	private int user_id;
	private String content;
	private int object_type;
	private int object_id;
	private String pic_arr;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public String getPic_arr() {
		return pic_arr;
	}

	public void setPic_arr(String pic_arr) {
		this.pic_arr = pic_arr;
	}
}
