/*
 * Application subclass that, at process start, sets up image loading, the IM service and JPush
 * push, and keeps static session state (token, pid, login type, new-version flag) shared through
 * static getters and setters. It also exposes the running instance and context, and a double-press
 * exit helper.
 */
package com.dalvaza.LivingMuseum.base;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.dalvaza.LivingMuseum.base.utils.ActMgr;
import com.dalvaza.LivingMuseum.base.utils.MyToast;
import com.dalvaza.ienergy.R;
import com.mogujie.tt.DB.sp.SystemConfigSp;
import com.mogujie.tt.imservice.service.IMService;
import com.mogujie.tt.utils.ImageLoaderUtil;

public class MyApplication extends MultiDexApplication{
	/**
	 * 表情没有在未载入完毕之前就运行
	 */
	public static boolean gifRunning = true;
	public static String packageName = null;
	
	/**
	 * Set in onCreate, so getC returns null before the application has been created.
	 */
	private static Context appContext;// 获取全局的Context
	public static MyApplication application;
	
	public String ImUrl = "http://203.0.113.10:8081/msg_server";
	

	/**
	 * Starts at 0, so the first press always shows the toast, because the current time is far past
	 * 2000 ms.
	 */
	private long exitTime = 0;

	/**
	 * Returns the instance stored by onCreate; if called earlier, it creates a bare instance that
	 * Android did not start and that has no context.
	 */
	public static MyApplication getInstance() {
		if (application == null) {
			application = new MyApplication();
		}
		return application;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		
		application = this;
		
		// 初始化图片加载
		ImageLoaderUtil.initImageLoaderConfig(getApplicationContext());
		startIMService();
		
		JPushInterface.init(this);
	}

	public static Context getC() {
		return appContext;
	}

	/**
	 * A press more than 2000 ms after the last recorded one shows the toast and records the time;
	 * a press within 2000 ms exits through ActMgr. For example, presses at 10000 and 11500 exit,
	 * but presses at 10000 and 12500 only toast twice.
	 */
	public void exitBy2Click(Context context) {
		// 两次退出
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MyToast.showMessage(context, R.string.exit_app);
			exitTime = System.currentTimeMillis();
		} else {
			ActMgr.getAppManager().AppExit(this);
		}
	}


	/**
	 * Session values live only in memory and default to empty, so they reset when the process
	 * restarts.
	 */
	public static String token = "";
	private static String pid = "";
	private static String loginType="";
	private static boolean isNewVersion=false;

	private void startIMService(){
		// 开启IMService
		SystemConfigSp.instance().init(getApplicationContext());
		// The login server address must be stored before the service starts, so that IMService can
		// read it from SystemConfigSp.
		SystemConfigSp.instance().setStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER, ImUrl);
		
		Intent intent = new Intent();
		intent.setClass(this, IMService.class);
		startService(intent);

	}	
	
	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		MyApplication.token = token;
	}

	public static String getPid() {
		return pid;
	}

	public static void setPid(String pid) {
		MyApplication.pid = pid;
	}
	
	public static String getLoginType() {
		return loginType;
	}

	public static void setLoginType(String loginType) {
		MyApplication.loginType = loginType;
	}

	public static boolean isNewVersion() {
		return isNewVersion;
	}

	public static void setNewVersion(boolean isNewVersion) {
		MyApplication.isNewVersion = isNewVersion;
	}
	
}
