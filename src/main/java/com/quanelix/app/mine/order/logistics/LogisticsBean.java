/*
 * Holds one tracking record as three strings, with date and time kept separately and never parsed.
 */
package com.quanelix.app.mine.order.logistics;

/**
 * 物流跟踪的一条记录：日期、时间和经过
 */
public class LogisticsBean {
	private String date;
	private String time;
	private String process;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}
}
