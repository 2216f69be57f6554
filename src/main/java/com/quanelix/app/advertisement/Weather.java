/*
 * Plain holder for one day's forecast values as strings; wind can be set but has no getter here,
 * so only date, day time and temperature are read back.
 */
package com.quanelix.app.advertisement;

/**
 * 一天的天气预报
 */
public class Weather {
	private String wind;
	private String date;
	private String dayTime;
	private String temperature;

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
