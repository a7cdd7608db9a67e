/*
 * Checks MainActivity's bottom tabs, its intent extras, pull-to-refresh, the double-back exit and
 * the settings, about and message screens reached from it. setUp stores the token "tk" and pid
 * "p1", which every tab URL and message link must carry. main() idles the main looper after setup
 * so that posted work, such as the first tab's page load, has run. Pages are read through the
 * shadow of the current WebFragment's WebView. tearDown lets TestHost finish background requests
 * left by a test.
 */
package com.dalvaza.LivingMuseum.workspace.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.mine.AboutActivity;
import com.dalvaza.LivingMuseum.workspace.mine.SettingActivity;
import com.dalvaza.LivingMuseum.workspace.web.WebFragment;
import com.dalvaza.LivingMuseum.workspace.web.WebViewTempActivity;
import com.dalvaza.ienergy.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.MallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Every tab URL ends with this query built from the stored pid and token plus channel and
	 * versionId; the category tab names the pid parameter portalstoreid instead.
	 */
	private static final String Q = "?piId=p1&token=tk&channel=1001&versionId=1";
	private static final String MALL = "https://m.mall.example/";

	@Before
	public void setUp() {
		TestHost.resetApp();
		MallBackend.start();
		// A null Context is passed here because no activity exists yet; the values must be stored
		// before the activity reads them.
		SharedUtil.putString(null, "token", "tk");
		SharedUtil.putString(null, "pid", "p1");
	}

	@After
	public void tearDown() throws Exception {
		TestHost.finishTasks();
	}

	private MainActivity main(Intent intent) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private WebView web(MainActivity a) {
		// Goes from the current fragment to its pull-to-refresh wrapper, then to the WebView
		// inside it.
		return ((WebFragment) a.getCurrentFragment()).getmPullRefreshWebView().getRefreshableView();
	}

	private String title(MainActivity a) {
		return ((TextView) a.findViewById(R.id.title_include)).getText().toString();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the app started last, checked to be of class c. */
	private Intent next(Activity a, Class<?> c) {
		// getNextStartedActivity takes intents off a queue, so each call returns the next one
		// started by that activity.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void tabsLoadTheirPagesAndSetTheTitleBar() {
		MainActivity a = main(null);
		int[] btns = { R.id.home_btn, R.id.dp_btn, R.id.zq_btn, R.id.shopcar_btn, R.id.user_btn };
		int[] icons = { R.id.home_image, R.id.dp_image, R.id.zq_image, R.id.shopcar_image, R.id.user_image };
		int[] texts = { R.id.home_text, R.id.dp_text, R.id.zq_text, R.id.shopcar_text, R.id.user_text };
		String[] titles = { "首页", "店铺", "分类", "购物车", "个人中心" };
		String[] urls = { "index.jsp" + Q, "store/brandList.shtml" + Q,
				"offermallsale/goodsCat.shtml" + Q.replace("piId", "portalstoreid"),
				"gotoCart/newShowCartShop.action" + Q, "custcenter/toUserInfo.shtml" + Q };
		// Tabs are clicked from last to first, so the home tab, already selected at start, is
		// clicked last after the others.
		for (int i = 4; i >= 0; i--) {
			click(a, btns[i]);
			assertEquals(MALL + urls[i], shadowOf(web(a)).getLastLoadedUrl());
			assertEquals(titles[i], title(a));
			for (int j = 0; j < 5; j++) {
				// Exactly one icon and one label are selected: those of the clicked tab.
				assertEquals(i == j, a.findViewById(icons[j]).isSelected());
				assertEquals(i == j, a.findViewById(texts[j]).isSelected());
			}
			// Only the home tab hides the title bar, and only the user centre shows title_left,
			// the button that opens settings.
			assertEquals(i == 0, a.findViewById(R.id.titlelayout).getVisibility() == View.GONE);
			assertEquals(i == 4, a.findViewById(R.id.title_left).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void extrasOpenTheirTab() {
		String[] extras = { "zq", "shops", "userCenter" };
		String[] titles = { "分类", "店铺", "个人中心" };
		// Each extra starts a new activity on its own tab, read back through the title bar.
		for (int i = 0; i < 3; i++) {
			MainActivity a = main(new Intent().putExtra(extras[i], true));
			assertEquals(titles[i], title(a));
		}
	}

	@Test
	public void messageExtraOpensTheListForResultOverTheUserCenter() {
		MainActivity a = main(new Intent().putExtra("msg", true));
		ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
		// Request code 5 and no NEW_TASK flag show the message list is opened for a result, while
		// the user centre becomes the visible tab.
		assertEquals(5, list.requestCode);
		assertEquals(0, list.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals("https://m.museum.example/usercenter/messageList.shtml?u=1&token=tk", list.intent.getStringExtra("tempUrl"));
		assertEquals("个人中心", title(a));
	}

	@Test
	public void pullToRefreshLoadsTheTabAgain() {
		MainActivity a = main(null);
		// Loading another page first proves that the refresh reloads the tab's own URL rather than
		// the last loaded one.
		web(a).loadUrl(MALL + "elsewhere");
		// the pull-to-refresh view calls the listener the fragment registered
		WebFragment tab = (WebFragment) a.getCurrentFragment();
		tab.onRefresh(tab.getmPullRefreshWebView());
		assertEquals(MALL + "index.jsp" + Q, shadowOf(web(a)).getLastLoadedUrl());
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesEveryActivityButOtherKeysPass() {
		MainActivity a = main(null);
		// Keys other than back return false, leaving them to the system.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// A second activity is opened to show that the exit finishes every activity, not only
		// MainActivity.
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the app has run a while
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// One second after the first press is inside the two-second window, so the second press
		// exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void settingsOpensAboutWithVersionAndBackClosesEach() {
		MainActivity a = main(null);
		click(a, R.id.user_btn);
		click(a, R.id.title_left);
		// next() checks the started class, and its intent then builds the real SettingActivity.
		Activity setting = Robolectric.buildActivity(SettingActivity.class, next(a, SettingActivity.class)).setup().get();
		click(setting, R.id.about_layout);
		Activity about = Robolectric.buildActivity(AboutActivity.class, next(setting, AboutActivity.class)).setup().get();
		assertEquals("For Android 1.0 build1", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
		click(about, R.id.title_left);
		assertTrue(about.isFinishing());
		click(setting, R.id.title_left);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void messageOpensTheListWithTheToken() {
		// MessageActivity hands the message list URL with the token to WebViewTempActivity and
		// finishes itself at once.
		Activity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("https://m.museum.example/usercenter/messageList.shtml?u=1&token=tk",
				next(m, WebViewTempActivity.class).getStringExtra("tempUrl"));
		assertTrue(m.isFinishing());
	}
}
