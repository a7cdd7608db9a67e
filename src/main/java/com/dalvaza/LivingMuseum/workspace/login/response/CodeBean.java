package com.dalvaza.LivingMuseum.workspace.login.response;

public class CodeBean {

	private String X_RESULTINFO;
	private String X_RESULTCODE;

	/**
	 * @return the X_RESULTINFO
	 */
	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	/**
	 * @param xRESULTINFO
	 *            the X_RESULTINFO to set
	 */
	public void setX_RESULTINFO(String xRESULTINFO) {
		X_RESULTINFO = xRESULTINFO;
	}

	/**
	 * @return the X_RESULTCODE
	 */
	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}

	/**
	 * @param xRESULTCODE
	 *            the X_RESULTCODE to set
	 */
	public void setX_RESULTCODE(String xRESULTCODE) {
		X_RESULTCODE = xRESULTCODE;
	}

	@Override
	public String toString() {
		return "CodeBean [X_RESULTINFO=" + X_RESULTINFO + ", X_RESULTCODE="
				+ X_RESULTCODE + "]";
	}

}
