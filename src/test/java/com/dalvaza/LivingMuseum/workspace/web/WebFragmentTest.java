package com.dalvaza.LivingMuseum.workspace.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.dialog.NoticeDialog;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.backend.MallBackend;

/** The home tab's page in MainActivity: its LMWebViewClient and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
	private static final String V = "&channel=1001&versionId=1";
	private MainActivity main;
	private WebView web;
	private LMWebViewClient client;

	@Before
	public void setUp() throws Exception {
		TestHost.resetApp();
		MallBackend.start();
		SharedUtil.putString(null, "token", "T");
		SharedUtil.putString(null, "pid", "P");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.finishTasks();
		web = ((PullToRefreshWebView) main.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		client = (LMWebViewClient) shadowOf(web).getWebViewClient();
	}

	@Test
	public void linkOpensTempPageWithFormattedUrlButCartLinkReloads() {
		assertTrue(client.shouldOverrideUrlLoading(web, "https://m.portal.example/a.shtml"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewTempActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://m.portal.example/a.shtml?piId=P&token=T" + V, next.getStringExtra("tempUrl"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://m.mall.example/gotoCart/newShowCartShop.action"));
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void formatUrlAddsWhatPortalUrlsLack() {
		String portal = "https://m.portal.example/p.shtml";
		String[][] cases = {
				// left alone: pay receipts and other hosts or schemes
				{ "https://m.portal.example/unitepay/apwReceive.action?a=1", "" },
				{ "https://m.portal.example/unitepay/apwReceiveAsync.action", "" },
				{ "https://m.mall.example/p.shtml", "" },
				{ "http://m.portal.example/p.shtml", "" },
				// pay pages get the token only
				{ "https://m.portal.example/unitepay/pay.action", "?token=T" },
				{ "https://m.portal.example/unitepay/pay.action?o=1", "&token=T" },
				// other pages get the piId and token they lack, the channel and the version
				{ portal, "?piId=P&token=T" + V },
				{ portal + "?a=1", "&piId=P&token=T" + V },
				{ portal + "?token=X", "&piId=P" + V },
				{ portal + "?piId=Q", "&token=T" + V },
				{ portal + "?piId=Q&token=X", V } };
		for (String[] c : cases) {
			assertEquals(c[0] + c[1], client.formatURL(c[0]));
		}
	}

	@Test
	public void loadErrorShowsServiceErrorPageOrNoNetworkPage() {
		client.onReceivedError(web, -2, "down", "http://m.mall.example/index.jsp");
		assertEquals("file:///android_asset/serviceEerrorHtml.html", shadowOf(web).getLastLoadedUrl());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		client.onReceivedError(web, -2, "down", "http://m.mall.example/index.jsp");
		assertEquals("file:///android_asset/netWorkErrorHtml.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void bridgeHidesTitleShowsDialogAndToastAndHandsClientInfo() throws Exception {
		main.findViewById(R.id.dp_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.getTitlelayout().getVisibility());
		WebView4JSFuaction bridge = (WebView4JSFuaction) shadowOf(web).getJavascriptInterface("webViewFuaction");
		for (String json : new String[] { "{actionId:2}", "{actionId:3,message:'已售完'}", "{actionId:5,message:'已收藏'}",
				"{actionId:9}" }) {
			bridge.doAction(json);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.getTitlelayout().getVisibility());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
		assertEquals("已售完", ((TextView) dialog.findViewById(R.id.dialog_message_txt)).getText().toString());
		assertNull(dialog.findViewById(R.id.dialog_cancel_btn));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(WebViewTempActivityTest.CLIENT_INFO, shadowOf(web).getLastLoadedUrl());
	}
}
