/*
 * WebViewClient that loads every link inside the same WebView and copies page titles into the
 * title bar text.
 */
package com.dalvaza.LivingMuseum.workspace.web;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 内嵌页面的WebViewClient：链接在本页打开，页面标题显示在标题栏
 */
public class TwoWebViewClient extends LMWebViewClient {
	private TextView titleTv;

	public TwoWebViewClient(Context context, WebView webView, TextView titleTv, RelativeLayout leftBtn,
			TextView closeTxt, ImageView closeImg) {
		super(context, webView, titleTv);
		this.titleTv = titleTv;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true means the WebView does not load the link itself; the link first passes
		// through the parent's formatURL.
		view.loadUrl(formatURL(url));
		return true;
	}

	@Override
	protected void setActivityTitle(CharSequence title) {
		super.setActivityTitle(title);
		// A null title leaves the previous text in place.
		if (title != null) {
			titleTv.setText(title);
		}
	}
}
