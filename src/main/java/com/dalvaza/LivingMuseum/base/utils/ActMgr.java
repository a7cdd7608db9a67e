/*
 * Lazily created, process-wide list of opened activities that can finish all of them at once.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理：记录打开的Activity，退出时全部关闭
 */
public class ActMgr {
	private static ActMgr instance;
	/**
	 * Holds each added activity until AppExit clears the list.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActMgr getAppManager() {
		if (instance == null) {
			instance = new ActMgr();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有Activity（不结束进程）
	 */
	public void AppExit(Context context) {
		// Activities that are already finishing are skipped so finish is not requested twice.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing leaves the registry empty and ready for reuse.
		activities.clear();
	}
}
