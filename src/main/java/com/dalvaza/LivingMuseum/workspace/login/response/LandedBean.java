/*
 * Reply that adds an account id to the common Response fields.
 */
package com.dalvaza.LivingMuseum.workspace.login.response;

import com.dalvaza.LivingMuseum.base.http.Response;

public class LandedBean extends Response {

	private String accountId;

	public String getAccountId() {
		return accountId;
	}
}
