/*
 * Shows a web page inside a pull-to-refresh container and sets it up for the host MainActivity.
 * When the view is created, initView looks up the views and initWebView attaches the clients and
 * the JavaScript bridge, applies the settings and loads the page. The target is either the url set
 * from outside or, when isHomePage is set, a home address built from Constant and params1. Both
 * must be set before the view is created, because loading happens right away. Each pull-down runs
 * the whole setup again and hides the indicator after a fixed delay.
 */
package com.dalvaza.LivingMuseum.workspace.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.fragment.BaseFragment;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<WebView> {

	private View parentView;
	private RelativeLayout layout;
	private WebView webView;
	private PullToRefreshWebView mPullRefreshWebView;
	private String url;// 访问网址
	/**
	 * When true, initWebView replaces url with the home address each time it runs.
	 */
	private boolean isHomePage = false;
	/**
	 * Appended as-is to the home address; if null, Java string concatenation appends the text
	 * "null".
	 */
	private String params1; // 首页网址后附加的参数
	/**
	 * Appended to the app's files directory; the result is used for both the database and the
	 * application cache.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache"; // 定义缓存目录

	/**
	 * Created only on the first initWebView call and reused on later calls from onRefresh.
	 */
	private LMWebChromeClient webChromeClient = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_pull_to_refresh_webview,
				container, false);
		// Order matters: initWebView reads mPullRefreshWebView, which initView assigns.
		initView();
		initWebView();
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initView() {
		layout = (RelativeLayout) parentView.findViewById(R.id.webview_layout);
		mPullRefreshWebView = (PullToRefreshWebView) parentView
				.findViewById(R.id.pull_refresh_webview);
		mPullRefreshWebView.setOnRefreshListener(this);
		// The WebView that the pull-to-refresh container wraps; all page loading goes through it.
		webView = mPullRefreshWebView.getRefreshableView();
	}

	@SuppressLint("NewApi")
	public void initWebView() {
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		webView = mPullRefreshWebView.getRefreshableView();
		// The cast fails with ClassCastException if the fragment is hosted by any other activity.
		MainActivity activity = (MainActivity) getActivity();

		webView.setWebViewClient(new LMWebViewClient(getActivity(), webView,activity.getTitleTv()));
		//这个接口的目的是让h5和本地交互js
		WebView4JSFuaction actionFuaction = new WebView4JSFuaction(
				getActivity(), getActivity(), webView,activity.getTitlelayout());
		// Page scripts reach the bridge as window.webViewFuaction; on API 17 and later, only
		// methods annotated with @JavascriptInterface are callable.
		webView.addJavascriptInterface(actionFuaction, "webViewFuaction");
		//移除存在安全漏洞的系统接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		if (webChromeClient == null) {
			webChromeClient = new LMWebChromeClient(getActivity(), webView,
					layout);
		}
		webView.setWebChromeClient(webChromeClient);

		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with overview mode lays the page out at its full width and scales
		// it to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// 开启 database storage API 功能
		webSettings.setDatabaseEnabled(true);
		String cacheDirPath = activity.getFilesDir()
				.getAbsolutePath() + APP_CACHE_DIRNAME;
		Log.i("TAG", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		webSettings.setDatabasePath(cacheDirPath);
		// 设置 Application Caches 缓存目录
		webSettings.setAppCachePath(cacheDirPath);
		// 开启Application Cache功能
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);

		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		// 加载需要显示的网页
		Map<String, String> headers = new HashMap<String, String>();
		// This header is sent only with the loadUrl request below; later navigations inside the
		// page use the WebView's own user agent.
		headers.put(
				"User-Agent",
				"Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2 DooneBrowser");
		if (isHomePage) {
			// For example, with mainUrls[0] = A and params1 = B, the loaded address is the plain
			// concatenation AB.
			url = new Constant().mainUrls[0] + params1;
		}
		webView.loadUrl(url, headers);
		if (url != null) {
			Log.e("url2", url);
		}
	}

	/**
	 * Reloads whatever page the WebView currently shows without redoing setup; does nothing before
	 * the view exists.
	 */
	public void refresh() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
		// Runs the full setup again, so the stored url is loaded, replacing any page the user
		// reached by navigating inside the WebView.
		initWebView();
		// The indicator is hidden after 2000 ms whether or not the page has finished loading.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 2000);
	}

	/**
	 * 
	 * @description 描述：判断网络是否连接
	 * @param context
	 */
	boolean isNetworkConnected(Context context) {
		// A null context, or no active network (null NetworkInfo), yields false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}

		return false;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Takes effect only on the next initWebView, and is overwritten there when isHomePage is true.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public PullToRefreshWebView getmPullRefreshWebView() {
		return mPullRefreshWebView;
	}

	public void setmPullRefreshWebView(
			PullToRefreshWebView mPullRefreshWebView) {
		this.mPullRefreshWebView = mPullRefreshWebView;
	}

	public boolean isHomePage() {
		return isHomePage;
	}

	public void setHomePage(boolean isHomePage) {
		this.isHomePage = isHomePage;
	}

	public void setParams1(String params1) {
		this.params1 = params1;
	}

}
