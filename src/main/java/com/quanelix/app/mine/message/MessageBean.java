/*
 * Mutable holder for one message row's fields, each written through a plain setter.
 */
package com.quanelix.app.mine.message;

/**
 * 消息列表的一行：图标、名称、时间、内容
 */
public class MessageBean {
	/**
	 * Kept as a bare int; nothing here resolves it to an image.
	 */
	private int msg_logo;
	private String msg_name;
	/**
	 * Time is stored as display text and is not parsed.
	 */
	private String msg_time;
	private String msg_content;
	private int msg_type;

	public int getMsg_logo() {
		return msg_logo;
	}

	public void setMsg_logo(int msg_logo) {
		this.msg_logo = msg_logo;
	}

	public String getMsg_name() {
		return msg_name;
	}

	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
}
