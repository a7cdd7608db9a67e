// Stand-in for the TeamTalk IM client (not served): login state only, it never connects anywhere.
package com.mogujie.tt.imservice.manager;

import com.mogujie.tt.DB.sp.LoginSp;

public class IMLoginManager {
	private static final IMLoginManager INSTANCE = new IMLoginManager();
	private LoginSp.SpLoginIdentity loginIdentity;

	private IMLoginManager() {
	}

	public static IMLoginManager instance() {
		return INSTANCE;
	}

	public void login(LoginSp.SpLoginIdentity identity) {
		loginIdentity = identity;
	}

	public void logOut() {
		loginIdentity = null;
	}

	public boolean isLoggedIn() {
		return loginIdentity != null;
	}

	public LoginSp.SpLoginIdentity getLoginIdentity() {
		return loginIdentity;
	}
}
