/*
 * Holds an integer id and a text name and code, each assigned directly by its setter.
 */
package com.quanelix.app.mine.order.finished;

/**
 * 快递公司，对应快递数据库courier表的一行
 */
public class TransportProvider {
	private int ID;
	private String Name;
	private String Code;

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}
}
