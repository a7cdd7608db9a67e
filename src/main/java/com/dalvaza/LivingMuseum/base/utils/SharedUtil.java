/*
 * Reads and writes string and boolean settings in one private preferences file named by
 * Constant.SHARED_PREF_NAME.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.MyApplication;

/**
 * SharedPreferences读写，与LMSharedPref共用一个文件
 */
public class SharedUtil {

	private static SharedPreferences getSp(Context context) {
		// A null context falls back to the application context, so callers without an activity
		// still reach the same file.
		if (context == null) {
			context = MyApplication.getC();
		}
		return context.getSharedPreferences(Constant.SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk synchronously before returning, so the value is stored once this
		// call ends.
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
