/*
 * Forwards to WebViewTempActivity with the user message page and the cached token, then finishes,
 * so back from the page does not return here.
 */
package com.dalvaza.LivingMuseum.workspace.home;

import android.content.Intent;

import com.dalvaza.LivingMuseum.base.UrlConfig;
import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.web.WebViewTempActivity;

/**
 * 消息列表：在内嵌页面打开
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void initView() {
		Intent intent = new Intent(this, WebViewTempActivity.class);
		// USER_MSG must already contain a query string, because the token is joined to it with an
		// ampersand.
		intent.putExtra("tempUrl", "https://m.museum.example" + UrlConfig.USER_MSG + "&token="
				+ CacheInfo.getToken(this));
		// The isLine flag is read by WebViewTempActivity.
		intent.putExtra("isLine", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
	}

	@Override
	public void updateViews(Object result) {
	}
}
