/*
 * Marks the app's first launch by storing firstStart as true through SharedUtil.
 */
package com.dalvaza.LivingMuseum.base;

import android.content.Context;

import com.dalvaza.LivingMuseum.base.utils.SharedUtil;

/**
 * 系统数据
 */
public class SystemInitUtil {
	public static void initSharePreferences(Context context){
		//firstStart:判断是否第一次登陆
		SharedUtil.putBoolean(context, "firstStart", true);
	}
	
}
