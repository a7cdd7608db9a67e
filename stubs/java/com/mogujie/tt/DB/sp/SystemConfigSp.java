// Stand-in for the TeamTalk IM client (not served): system settings kept in SharedPreferences.
package com.mogujie.tt.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string settings keyed by enum name in preferences; call init before either accessor.
 */
public class SystemConfigSp {
	private static final SystemConfigSp INSTANCE = new SystemConfigSp();
	private SharedPreferences sp;

	public enum SysCfgDimension {
		LOGINSERVER
	}

	private SystemConfigSp() {
	}

	public static SystemConfigSp instance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		sp = ctx.getSharedPreferences("IMSystemConfig", Context.MODE_PRIVATE);
	}

	public void setStrConfig(SysCfgDimension dimension, String value) {
		sp.edit().putString(dimension.name(), value).commit();
	}

	public String getStrConfig(SysCfgDimension dimension) {
		return sp.getString(dimension.name(), null);
	}
}
