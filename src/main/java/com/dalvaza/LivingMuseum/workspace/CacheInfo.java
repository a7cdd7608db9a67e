/*
 * Saves login session values through SharedUtil under the keys "token", "pid" and "loginType" and
 * copies each into MyApplication, so stored and in-memory values change together. Getters read
 * only the stored copy and return "" when a key is absent.
 */
package com.dalvaza.LivingMuseum.workspace;

import android.content.Context;

import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.http.Response;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.login.response.LandedBean;

public class CacheInfo {

    /**
     * This overload saves only the token; any stored pid is left unchanged.
     */
    public static void saveAppInfo(Context c, LandedBean info) {
        String token = info.getToken();
        // A null token is stored as "" so later reads and MyApplication never see null.
        if(token == null){
            token = "";
        }
        SharedUtil.putString(c,"token",token);
        MyApplication.setToken(token);
    }

    public static void saveAppInfo(Context c, Response info) {
        String token = info.getToken();
        String pid = info.getPiId();
        if(token == null){
            token = "";
        }
        if(pid == null){
            pid = "";
        }
        SharedUtil.putString(c,"token",token);
        SharedUtil.putString(c,"pid",pid);
        MyApplication.setToken(token);
        MyApplication.setPid(pid);
    }

    public static void saveLoginType(Context c, String type){
        SharedUtil.putString(c,"loginType",type);
        MyApplication.setLoginType(type);
    }

    public static String getToken(Context c) {
        return SharedUtil.getString(c,"token","");
    }

    public static String getPid(Context c) {
        return SharedUtil.getString(c,"pid","");
    }

    public static String getLoginType(Context c){
        return SharedUtil.getString(c,"loginType","");
    }

    /**
     * Resets the session to empty strings both in storage and in MyApplication, and sets "isNew"
     * to true.
     */
    public static void logoutInitData(Context c) {
        SharedUtil.putString(c,"token","");
        SharedUtil.putString(c,"pid","");
        SharedUtil.putString(c,"loginType","");
        SharedUtil.putBoolean(c,"isNew",true);

        MyApplication.setToken("");
        MyApplication.setPid("");
        MyApplication.setLoginType("");
    }
}
