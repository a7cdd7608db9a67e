package com.dalvaza.LivingMuseum.workspace.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.dialog.LoadingDialog;
import com.dalvaza.LivingMuseum.base.utils.LMSharedPref;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.LivingMuseum.workspace.home.MessageActivity;
import com.dalvaza.LivingMuseum.workspace.login.LoginActivity;
import com.dalvaza.ienergy.R;
import com.mogujie.tt.DB.sp.LoginSp;
import com.mogujie.tt.imservice.manager.IMLoginManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bridge a page of WebViewTempActivity calls as "webViewFuaction". */
@RunWith(RobolectricTestRunner.class)
public class WebView4JSFuactionTest {
	private WebViewTempActivity act;
	private WebView web;

	@Before
	public void setUp() {
		TestHost.resetApp();
		act = WebViewTempActivityTest.start(WebViewTempActivityTest.PAGE, false);
		web = (WebView) act.findViewById(R.id.webview_id);
	}

	/** The page calls doAction(json); returns the activity it started, if any. */
	private Intent js(String json) throws Exception {
		((WebView4JSFuaction) shadowOf(web).getJavascriptInterface("webViewFuaction")).doAction(json);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(act).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private void login() {
		SharedUtil.putString(act, "token", "T");
		MyApplication.setToken("T");
		IMLoginManager.instance().login(new LoginSp.SpLoginIdentity("u", "p", 1));
	}

	private void assertLoggedOut() {
		assertEquals("", CacheInfo.getToken(act));
		assertEquals("", MyApplication.getToken());
	}

	@Test
	public void navigationOpensScreensAndClosesPageButEmptyInputDoesNothing() throws Exception {
		Intent login = js("{actionId:1,message:'zq'}");
		assertOpens(LoginActivity.class, login);
		assertEquals("main", login.getStringExtra("back"));
		assertTrue(login.getBooleanExtra("zq", false));
		assertTrue(js("{actionId:1,message:'userCenter'}").getBooleanExtra("userCenter", false));
		Intent chat = js("{actionId:11,ttId:'t9'}");
		assertOpens(com.mogujie.tt.ui.activity.MessageActivity.class, chat);
		assertEquals("t9", chat.getStringExtra("ttId"));
		assertOpens(MessageActivity.class, js("{actionId:12}"));
		Intent main = js("{actionId:14}");
		assertOpens(MainActivity.class, main);
		assertFalse(main.getBooleanExtra("shops", false));
		assertTrue(js("{actionId:15}").getBooleanExtra("shops", false));
		Intent settings = js("{actionId:16}");
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:com.dalvaza.ienergy", settings.getDataString());
		assertNull(js(null));
		assertNull(js(""));
		assertFalse(act.isFinishing());
		js("{actionId:6}");
		assertTrue(act.isFinishing());
	}

	@Test
	public void onlyTheMallsOwnHttpsPagesReachTheBridge() throws Exception {
		for (String page : new String[] { "https://www.example.com/a", "http://m.mall.example/a" }) {
			web.loadUrl(page);
			assertNull(js("{actionId:12}"));
		}
		web.loadUrl("https://m.portal.example/a");
		assertOpens(MessageActivity.class, js("{actionId:12}"));
	}

	@Test
	public void sessionSavesPiIdAndLogsOut() throws Exception {
		js("{actionId:4,piId:'p7'}");
		assertEquals("p7", LMSharedPref.getPiId());
		login();
		JPushInterface.setAlias(act, "u", null);
		Intent login = js("{actionId:17}");
		assertOpens(LoginActivity.class, login);
		assertEquals("main", login.getStringExtra("back"));
		assertEquals("", JPushInterface.getAlias());
		assertLoggedOut();
		login();
		WebViewTempActivity other = WebViewTempActivityTest.start(WebViewTempActivityTest.PAGE, false);
		assertOpens(MainActivity.class, js("{actionId:10}"));
		assertLoggedOut();
		assertFalse(IMLoginManager.instance().isLoggedIn());
		assertTrue(act.isFinishing() && other.isFinishing());
	}

	@Test
	public void shareOffersTitleContentAndLinkThroughChooserUnlessOneIsEmpty() throws Exception {
		Intent chooser = js("{actionId:7,title:'好物',shareContent:'快看',targetUrl:'http://m.mall.example/g'}");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("好物", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("快看 http://m.mall.example/g", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(js("{actionId:7,shareContent:'',targetUrl:'http://m.mall.example/g'}"));
		assertNull(js("{actionId:7,shareContent:'快看'}"));
	}

	@Test
	public void wechatPayGoesBackSavesOrderAndSendsRequestLeftUnpaid() throws Exception {
		shadowOf(web).setCanGoBack(true);
		assertNull(js("{actionId:13,orderId:'o1',appid:'wxa',partnerid:'pa',prepayid:'pp',noncestr:'n',"
				+ "timestamp:'9',package:'Sign=WXPay',sign:'s'}"));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("o1", act.getSharedPreferences("test", Context.MODE_PRIVATE).getString("orderId", null));
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertEquals("wxa pa pp n 9 Sign=WXPay s", req.appId + " " + req.partnerId + " " + req.prepayId + " "
				+ req.nonceStr + " " + req.timeStamp + " " + req.packageValue + " " + req.sign);
		assertFalse(act.isFinishing());
	}
}
