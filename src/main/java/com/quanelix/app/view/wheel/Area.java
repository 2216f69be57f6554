package com.quanelix.app.view.wheel;

/**
 * 地区(省、市、区县)，对应地区表region的一行
 */
public class Area {
	private int ID;
	private String Name;
	private int ParentID;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}
}
