/*
 * Version reply fields added to the common Response fields.
 */
package com.dalvaza.LivingMuseum.workspace.loading;

import com.dalvaza.LivingMuseum.base.http.Response;

/**
 * 版本信息
 */
public class VersionBean extends Response {
	private int versionid;
	private String url;
	private String summary;
	private String name;
	/**
	 * Kept as text, so callers compare strings to decide whether an update is forced.
	 */
	private String isforce;

	public int getVersionid() {
		return versionid;
	}

	public String getUrl() {
		return url;
	}

	public String getSummary() {
		return summary;
	}

	public String getName() {
		return name;
	}

	public String getIsforce() {
		return isforce;
	}

	@Override
	public String toString() {
		// summary and every Response field except retCode are left out of the text.
		return "VersionBean [versionid=" + versionid + ", name=" + name + ", url=" + url
				+ ", isforce=" + isforce + ", getRetCode()=" + getRetCode() + "]";
	}
}
