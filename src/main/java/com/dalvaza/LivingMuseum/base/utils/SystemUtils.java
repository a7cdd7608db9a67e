/*
 * Reads the app's version and network state through MyApplication.getC, so callers need no context
 * of their own.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvaza.LivingMuseum.base.MyApplication;

/**
 * 系统信息
 */
public class SystemUtils {

	private static PackageInfo getPackageInfo() {
		Context c = MyApplication.getC();
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this only rethrows a checked exception
			// that should not happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 版本号
	 */
	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * 版本名称
	 */
	public static String getVersion() {
		return getPackageInfo().versionName;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getC()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null and counts as unavailable, as does a network that is not
		// yet connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Only null and zero length count as empty; whitespace such as " " does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
