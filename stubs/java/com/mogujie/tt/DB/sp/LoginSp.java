// Stand-in for the TeamTalk IM client (not served): the saved login kept in SharedPreferences.
package com.mogujie.tt.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores one saved login in preferences; init must precede the getter and setter, and a missing
 * loginName makes getLoginIdentity return null.
 */
public class LoginSp {
	private static final LoginSp INSTANCE = new LoginSp();
	private SharedPreferences sp;

	private LoginSp() {
	}

	public static LoginSp instance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		sp = ctx.getSharedPreferences("IMLoginSp", Context.MODE_PRIVATE);
	}

	public SpLoginIdentity getLoginIdentity() {
		String loginName = sp.getString("loginName", null);
		if (loginName == null) {
			return null;
		}
		return new SpLoginIdentity(loginName, sp.getString("pwd", null), sp.getInt("loginId", 0));
	}

	public void setLoginInfo(String loginName, String pwd, int loginId) {
		sp.edit().putString("loginName", loginName).putString("pwd", pwd).putInt("loginId", loginId).commit();
	}

	public static class SpLoginIdentity {
		private final String loginName;
		private final String pwd;
		private final int loginId;

		public SpLoginIdentity(String loginName, String pwd, int loginId) {
			this.loginName = loginName;
			this.pwd = pwd;
			this.loginId = loginId;
		}

		public String getLoginName() {
			return loginName;
		}

		public String getPwd() {
			return pwd;
		}

		public int getLoginId() {
			return loginId;
		}
	}
}
