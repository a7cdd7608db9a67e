/*
 * Holder for the client type and version, which are set through setters; it has no getters.
 */
package com.dalvaza.LivingMuseum.workspace.web;

/**
 * 客户端信息
 */
public class ClinetInfoBean {
	private String clientType;
	private String clientVersion;

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
}
