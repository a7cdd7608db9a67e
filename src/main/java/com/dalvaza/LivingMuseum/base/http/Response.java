/*
 * Common reply fields shared by the reply beans; with getters only, they are filled when a reply
 * is parsed.
 */
package com.dalvaza.LivingMuseum.base.http;

/**
 * 接口返回的公共字段
 */
public class Response {
	private String retCode;
	private String retMsg;
	private String token;
	private String piId;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getToken() {
		return token;
	}

	public String getPiId() {
		return piId;
	}
}
