/*
 * Integer status constants: 0 marks success, five distinct negative values mark separate error
 * kinds, and a positive 5 stands apart from both.
 */
package com.quanelix.app.net;

public class HttpRequestStatus {
	public static final int DATA_OK = 0;
	public static final int DATA_ERR = -1;
	public static final int DATA_ERR_JSONARRAY = -2;
	public static final int DATA_ERR_JSONOBJECT = -3;
	public static final int DATA_ERR_STRING = -4;
	public static final int SER_ERR = -5;
	public static final int NET_FAIL_PULL_TO_REFRESH = 5;
}
