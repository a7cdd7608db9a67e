// Stand-in for the share SDK's logger (not served): writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
