/*
 * Holds app-wide storage paths, tab labels, result codes and intent keys as static constants, plus
 * per-instance page URLs whose query strings carry the current piId and token read from
 * LMSharedPref. The static paths are built once when the class loads. The instance URLs are built
 * each time a Constant is constructed.
 */
package com.dalvaza.LivingMuseum.base;

import android.os.Environment;

import com.dalvaza.LivingMuseum.base.utils.LMSharedPref;

import java.io.File;

public class Constant {
	public static final String SHARED_PREF_NAME = "LMSharedPre";// SharePreferences的名字
	/**
	 * Built from the external storage root when the class loads; each cache folder below appends a
	 * subfolder and a trailing separator, so a file name can be concatenated directly.
	 */
	public static final String DIR_BASE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "doone" + File.separator + "hph"+File.separator;
	public static final String DIR_PHOTO_PATH = DIR_BASE_PATH+ "photo"+File.separator;// 照片缓存文件夹
	public static final String DIR_AD_PHOTO_PATH = DIR_BASE_PATH+ "ads"+File.separator;// 广告照片缓存文件夹
	public static final String DIR_UPDATE_PATH = DIR_BASE_PATH + "update" + File.separator;// apk更新
	public static final String CHANNEL = "1001";
	public static final String TYPE = "1";
	public static final int SIDE = 1023;
	public static final String[] TITLE_NAME = { "首页", "店铺", "分类", "购物车","个人中心"}; 
	public static final String[] TAB_ICON = { "tab_main", "tab_specialarea","tab_shopping_cart","tab_mine"};

	/**
	 * Read from LMSharedPref only when a Constant is constructed, so an instance made before login
	 * keeps the old piId and token; make a new instance to pick up changes. params opens a query
	 * with "?", while params2 and params4 start with "&" for appending to a URL that already has
	 * one.
	 */
	public  String params="?piId="+ LMSharedPref.getPiId()+"&token="+LMSharedPref.getToken();
	public  String params2="&piId="+ LMSharedPref.getPiId()+"&token="+LMSharedPref.getToken();
	public  String params3="?portalstoreid="+ LMSharedPref.getPiId()+"&token="+LMSharedPref.getToken();
	public  String params4="&token="+LMSharedPref.getToken();
	/**
	 * Index order matters to callers that pick a page by position: 0 home, 1 category, 2 cart, 3
	 * user info, 4 store list.
	 */
	public  String [] mainUrls={"https://m.mall.example/index.jsp","https://m.mall.example/offermallsale/goodsCat.shtml","https://m.mall.example/gotoCart/newShowCartShop.action","https://m.mall.example/custcenter/toUserInfo.shtml","https://m.mall.example/store/brandList.shtml"};
	public String addressUrls="https://m.mall.example/usercenter/myDeliveryAddress.shtml"+params;
	public String feedBackUrl="https://m.mall.example/mobile/feedback/feedback.shtml"+params;
	/**
	 * The labelCode is the piId prefixed with YOUHUI_, for example piId 42 gives
	 * labelCode=YOUHUI_42.
	 */
	public String hotExUrl="https://m.mall.example/marketing/activity/activityDataList.shtml"+params+"&labelCode=YOUHUI_"+LMSharedPref.getPiId();
	public String actUrl="https://m.mall.example/mobile/activity/signin/index.shtml"+params+"&labelCode=YOUHUI_"+LMSharedPref.getPiId();
	/**
	 * 待付款：DDFK
	 * 待配货：DDFH
	 * 待收货：DDSH
	 * 待快店收货： DDMJSMZT
	 * 交易成功：JYCG
	 */
	public String [] waitUrls={"https://m.mall.example/usercenter/center.shtml"+params+"&action=DDFK","https://m.mall.example/usercenter/center.shtml"+params+"&action=DDFH","https://m.mall.example/usercenter/center.shtml"+params+"&action=DDSH","https://m.mall.example/usercenter/center.shtml"+params+"&action=DDMJSMZT","https://m.mall.example/usercenter/center.shtml"+params+"&action=JYCG",
			"https://m.mall.example/usercenter/center.shtml"+params};

	public static class NotifyId {// 通知id
		public static final int DOWN_LOAD_NEW_VERSION = 0x6f;
	}
	/**
	 * Compared against the code string in interface responses to decide success.
	 */
	public static final String OPERATION_SUCCESS_CODE = "0";//接口调用成功code码
	public static final String LOGIN_TYPE="52";
	public static final String LOGIN_TYPE_EMAIL="54";
	
	public static final String INTENT_TITLE="title";//头部标题
	public static final String MAIN_URL_POSITION="mainUrl";//首页的tab定位TitleBarLayout
	public static final String DESCRIPTOR = "com.umeng.share";//友盟分享

	public static final String TEMP_URL = "tempUrl";//二维码扫描
	public static final String TEMP_TYPE = "tempType";//二维码扫描
}
