/*
 * Logs any object at info level via String.valueOf, so null prints as "null".
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.util.Log;

public class LogUtils {
	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
