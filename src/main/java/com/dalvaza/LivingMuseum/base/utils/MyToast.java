/*
 * Shows short on-screen messages through a single shared Toast, posting each request to the main
 * looper so the methods can be called from any thread. The first request creates the Toast with
 * its caller's Context; later ones change its text and duration and show it again, so a new
 * message replaces the current one instead of queuing behind it.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MyToast {

	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();
	/**
	 * Build.VERSION.SDK holds the API level as a string, parsed once when the class loads.
	 */
	private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final int msg) {
		showMessage(act, act.getResources().getString(msg), Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final String msg,
			final int len) {

		handler.post(new Runnable() {
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						// At API level 14 and below the current toast is cancelled before it is
						// reused.
						if (sysVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							toast.cancel();
						}
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(act, msg, len);
					}
					toast.show();
				}
			}
		});
	}

	public static void showMessage(final Context act, final int msg,
			final int len) {

		handler.post(new Runnable() {
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						if (sysVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							toast.cancel();
						}
						toast.setText(act.getResources().getString(msg));
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(act, act.getResources()
								.getString(msg), len);
					}
					toast.show();
				}
			}
		});
	}

}
