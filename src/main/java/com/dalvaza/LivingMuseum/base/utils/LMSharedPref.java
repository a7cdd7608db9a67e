/*
 * Persists small app settings and session values in one private SharedPreferences file named
 * "LMSharedPre", fetched from MyApplication.getC() on every call. Most methods are setter/getter
 * pairs sharing a key constant, and each setter writes synchronously through commit(). Three
 * methods read and then overwrite their own value in the same call, so their result depends on how
 * many times they have run before. Getters fall back to "", 0 or false when a key is absent.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dalvaza.LivingMuseum.base.MyApplication;

public class LMSharedPref {
	/**
	 * The string value, not the constant name, is the key that is stored, so changing a value
	 * leaves data saved under the old key unreadable.
	 */
	public static final String PUSH_TURNED = "pushTurned";
	public static final String UPLOAD_JPG_MD5 = "md5sign";
	public static final String FIRST_USE = "firstUse";
	public static final String QRCODE_RULE = "QRCodeRule";
	public static final String UPLOAD_APK_MD5 = "apkMd5sign";
	
	/**
	 * 获取code
	 */
	public static int getCode(){
		SharedPreferences preferencesCode = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		// Returns the code saved by the previous call, then stores SystemUtils.getVersionCode()
		// for next time; e.g. stored 5 with 6 from SystemUtils returns 5 and leaves 6, and the
		// very first call returns 0.
		int  code = preferencesCode.getInt("code", 0);
		Editor editorcode = preferencesCode.edit();
		editorcode.putInt("code", SystemUtils.getVersionCode());
		editorcode.commit();
		LogUtils.i("PrefUtils_Code", code);
		return code;
	}
	
	/**
	 * 判断是否使用过应用
	 */
	public static boolean getisFirstUse(){
		SharedPreferences preferences = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		// Only the first call on a fresh install returns true, because the default is true and
		// false is written right after; every later call, even a second one in the same session,
		// returns false.
		boolean  isFirstUse = preferences.getBoolean("isFirstUse", true);
		Editor editor = preferences.edit();
		editor.putBoolean("isFirstUse", false);
		editor.commit();
		LogUtils.i("getisFirstUse", isFirstUse);
		return isFirstUse;
	}

	/**
	 * Same read-then-clear pattern as getisFirstUse, under its own "isFirstLogin" key, so the two
	 * flags flip independently.
	 */
	public static boolean getisFirstLogin(){
		SharedPreferences preferences = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		boolean  isFirstLogin = preferences.getBoolean("isFirstLogin", true);
		Editor editor = preferences.edit();
		editor.putBoolean("isFirstLogin", false);
		editor.commit();
		LogUtils.i("isFirstLogin", isFirstLogin);
		return isFirstLogin;
	}
	
	public final static String WELCOME_PAGER_ID = "imgId";
	/**
	 * Stores the welcome image id; getWelcomePagerId returns 0 until this has been called.
	 */
	public static void saveWelcomePagerId(int imgId ){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(WELCOME_PAGER_ID, imgId);
		editor.commit();
	}

	public static int getWelcomePagerId(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getInt(WELCOME_PAGER_ID, 0);
	}

	public final static String TOKEN = "token";
	public final static String PIID = "piId";
	public static final String LOCATION_ERROR_CODE = "error_code";
	public static final String ADDR = "addr";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String RADIUS = "radius";

	/**
	 * Writes empty strings instead of removing the keys; since getToken and getPiId default to "",
	 * callers see the same value either way and should test for emptiness, not absence.
	 */
	public static void clearAppInfo(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(TOKEN,"");
		editor.putString(PIID,"");
		editor.commit();
	}

	public static void setToken(String token){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(TOKEN, token);
		editor.commit();
	}

	public static String getToken(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		// Returns "" when no token has been stored or after clearAppInfo.
		return sp.getString(TOKEN, "");
	}


	public static void setPiId(String piId){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PIID, piId);
		editor.commit();
	}

	public static String getPiId(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getString(PIID, "");
	}

    public final static String LOGINTYPE = "logintype";
	public static void setLoginType(String loginType){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(LOGINTYPE, loginType);
		editor.commit();
	}

	public static String getLoginType(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getString(LOGINTYPE, "");
	}


    public static void savePushTurnedState(boolean state){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PUSH_TURNED, state);
		editor.commit();
	}

	/**
	 * Push counts as off until savePushTurnedState has stored a value.
	 */
	public static boolean getSavePushTurnedState(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getBoolean(PUSH_TURNED, false);
	}


	/**
	 * md5签名
	 */
	public static void saveMD5Sign(String md5){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Writes under UPLOAD_APK_MD5 ("apkMd5sign"), which getMD5Sign reads back; the JPG
		// signature has its own key through saveJPGMD5Sign, so the two never overwrite each other.
		editor.putString(UPLOAD_APK_MD5, md5);
		editor.commit();
	}

	public static String getMD5Sign(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getString(UPLOAD_APK_MD5, "");
	}

	public static void saveJPGMD5Sign(String md5){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(UPLOAD_JPG_MD5, md5);
		editor.commit();
	}

	public static String getJPGMD5Sign(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getString(UPLOAD_JPG_MD5, "");
	}
	
	public static void saveQRCodeRule(String rule){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(QRCODE_RULE, rule);
		editor.commit();
	}

	/**
	 * Returns "" when no rule has been saved, so callers must handle an empty rule.
	 */
	public static String getQRCodeRule(){
		SharedPreferences sp = MyApplication.getC().getSharedPreferences("LMSharedPre",
				Context.MODE_PRIVATE);
		return sp.getString(QRCODE_RULE, "");
	}
}
