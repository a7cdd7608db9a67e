// Stand-in for the WeChat SDK (not served): records the registered app id and the last request;
// nothing is ever sent, so no payment is ever made (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static String registeredAppId;
	private static BaseReq lastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context ctx, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return false;
			}
		};
	}

	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	public static BaseReq getLastReq() {
		return lastReq;
	}
}
