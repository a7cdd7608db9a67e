package com.dalvaza.LivingMuseum.workspace.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.utils.LogUtils;
import com.dalvaza.LivingMuseum.base.utils.SystemUtils;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Keeps navigation inside the app's own web screens. Every link except the cart page opens a new
 * WebViewTempActivity, with its URL rewritten by formatURL, which adds session and client query
 * parameters only to portal URLs. Load errors switch to a bundled network-error or service-error
 * page. Finished pages log their title and turn image loading back on.
 */
public class LMWebViewClient extends WebViewClient {
	private Context context;
	private WebView webView;
	private TextView titleTv;
	/**
	 * These suffixes are built once, when the client is created. The "params" variants include the
	 * token, the 2 and plain variants add piId, and the plain variants begin with ? instead of &.
	 */
	String params4 = "&token=" + CacheInfo.getToken(context) + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	String params2 = "&piId=" + CacheInfo.getPid(context) + "&token=" + CacheInfo.getToken(context) + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	String params = "?piId=" + CacheInfo.getPid(context) + "&token=" + CacheInfo.getToken(context) + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	String param4 = "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	String param2 = "&piId=" + CacheInfo.getPid(context)+ "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	String param = "?piId=" + CacheInfo.getPid(context) + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
	
	public LMWebViewClient(Context context, WebView webView, TextView titleTv) {
		this.context = context;
		this.webView = webView;
		this.titleTv = titleTv;
	}

	
	@Override
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
			String url) {
		
		// The cart page reloads in place rather than opening another screen; returning true stops
		// this WebView from loading any URL itself.
		if (url.contains("/gotoCart/newShowCartShop.action")) {
			view.reload();
		} else {
			Intent intent = new Intent(context,WebViewTempActivity.class);
			intent.putExtra("tempUrl", formatURL(url));
			LogUtils.i("LMWebViewClient新页面的url", url);
			context.startActivity(intent);
		}
		
		return true;
	}

	/**
	 * 
	 * formatURL格式化URL
	 * 
	 * @param url
	 * @return
	 */
	public String formatURL(String url) {
		// Payment receive URLs are returned unchanged, before any other rule runs.
		if (url.contains("/unitepay/apwReceiveAsync.action")
				|| url.contains("/unitepay/apwReceive.action")) {
			return url;
		}

		if (isPortalUrl(url)) {

			// Other payment URLs get only the token, joined with & if a query already exists and
			// with ? otherwise.
			if (url.contains("unitepay")&&!url.contains("token=")) {

				if (url.contains("?")) {
					url = url + "&token=" + CacheInfo.getToken(context);
				} else if(!url.contains("?")){
					
					url = url + "?token=" + CacheInfo.getToken(context);
				}

			} else {
				// The piId check is a plain substring test anywhere in the URL; the token is added
				// only when it is absent, while channel and versionId are always added.
				if (url.contains("?") && url.contains("piId")) {

					if (!url.contains("token=")) {

						url = url + params4;

					} else {

						url = url + param4;
					}

				} else {

					if (url.contains("?") && !url.contains("piId")) {
						
						if (!url.contains("token=")) {
							
							url = url + params2;

						} else {
							
							url = url + param2;
						}
					} else if (!url.contains("?")) {
						
						if (!url.contains("token=")) {
							
							url = url + params;
							
						} else {
							
							url = url + param;
						}
					}

				}
			}

		}
		return url;
	}

	private boolean isPortalUrl(String url) {
		Uri uri = Uri.parse(url);
		// Only https with exactly this host, compared ignoring case, counts; http or any subdomain
		// does not.
		return "https".equalsIgnoreCase(uri.getScheme())
				&& "m.portal.example".equalsIgnoreCase(uri.getHost());
	}

	public String convertToString(InputStream in) {
		StringBuffer out = new StringBuffer();
		BufferedReader b = new BufferedReader(new InputStreamReader(in));
		String line;
		try {
			// Each line gets a trailing newline, so a non-empty result ends with one; an
			// IOException stops reading and returns what was read so far.
			while ((line = b.readLine()) != null)
				out.append(line + "\n");
		} catch (IOException e) {
		}
		return out.toString();
	}

	
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
		// Chooses a bundled asset page: the network error page when no network is available,
		// otherwise the service error page.
		if (!SystemUtils.isNetworkAvailable()) {
			view.loadUrl("file:///android_asset/netWorkErrorHtml.html");
		} else {
			view.loadUrl("file:///android_asset/serviceEerrorHtml.html");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.getCookie(url);
		super.onPageFinished(view, url);

		// The title is read from the WebView given to the constructor and is skipped on the phone
		// registration page; setActivityTitle only logs it.
		if (!url.contains("/mobile/login/registerUserPhoneMI.shtml")) {
			
			String title = webView.getTitle();
			setActivityTitle(title);
		}

		if (!webView.getSettings().getLoadsImagesAutomatically()) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		}
	}

	protected void setActivityTitle(CharSequence title) {
		if (title != null) {
			Log.e("title", title.toString());
		}
	}


}
