package com.dalvaza.LivingMuseum.workspace.login.response;

import com.dalvaza.LivingMuseum.base.http.Response;

public class TsBean extends Response{

	private String HASNOTIFY;
	private String LABEL_ID;

	
	private String retShowMsg;
	/**
	 * @return the hASNOTIFY
	 */
	public String getHASNOTIFY() {
		return HASNOTIFY;
	}

	/**
	 * @param hASNOTIFY
	 *            the hASNOTIFY to set
	 */
	public void setHASNOTIFY(String hASNOTIFY) {
		HASNOTIFY = hASNOTIFY;
	}

	/**
	 * @return the lABEL_ID
	 */
	public String getLABEL_ID() {
		return LABEL_ID;
	}

	/**
	 * @param lABEL_ID
	 *            the lABEL_ID to set
	 */
	public void setLABEL_ID(String lABEL_ID) {
		LABEL_ID = lABEL_ID;
	}

	@Override
	public String toString() {
		return "TsBean [HASNOTIFY=" + HASNOTIFY + ", LABEL_ID=" + LABEL_ID
				+ ", getRetCode()=" + getRetCode() + ", getRetShowMsg()="
				+ retShowMsg + "]";
	}

}
