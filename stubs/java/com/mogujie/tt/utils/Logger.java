// Stand-in for the TeamTalk IM client (not served): a logger writing to android.util.Log.
package com.mogujie.tt.utils;

import android.util.Log;

public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> c) {
		return new Logger(c.getSimpleName());
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}
}
