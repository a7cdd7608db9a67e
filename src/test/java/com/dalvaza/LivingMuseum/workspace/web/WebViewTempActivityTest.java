package com.dalvaza.LivingMuseum.workspace.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.dialog.NoticeDialog;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.ienergy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTempActivityTest.Loads.class)
public class WebViewTempActivityTest {
	static final String PAGE = "https://m.mall.example/goods.shtml";
	static final String CLIENT_INFO = "javascript:getClientInfo('{\"clientType\":\"Android\",\"clientVersion\":\"1\"}')";

	/** Keeps every URL loaded (the stock shadow keeps only the last); its title is the page's URL. */
	@Implements(WebView.class)
	public static class Loads extends ShadowWebView {
		List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url, Map<String, String> headers) {
			urls.add(url);
			super.loadUrl(url, headers);
		}
	}

	private WebViewTempActivity act;
	private WebView web;
	private Loads page;
	private final List<Boolean> results = new ArrayList<Boolean>();
	private final List<Uri[]> got = new ArrayList<Uri[]>();

	@Before
	public void setUp() {
		TestHost.resetApp();
	}

	static WebViewTempActivity start(String url, boolean isLine) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewTempActivity.class)
				.putExtra("tempUrl", url).putExtra("isLine", isLine);
		return Robolectric.buildActivity(WebViewTempActivity.class, intent).setup().get();
	}

	private WebViewTempActivity open(String url, boolean isLine) {
		act = start(url, isLine);
		web = (WebView) act.findViewById(R.id.webview_id);
		page = (Loads) shadowOf(web);
		return act;
	}

	private void back() {
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	private WebChromeClient chrome() {
		return page.getWebChromeClient();
	}

	private JsResult result() {
		return new JsResult(r -> results.add(r.getResult()));
	}

	@Test
	public void opensPageWithUserAgentAndClientInfoButClosesOnEmptyUrl() {
		open(PAGE, false);
		assertEquals(Arrays.asList(CLIENT_INFO, PAGE), page.urls);
		assertTrue(page.getLastAdditionalHttpHeaders().get("User-Agent").endsWith("DooneBrowser"));
		assertFalse(web.getSettings().getAllowFileAccess());
		assertFalse(act.isFinishing());
		assertTrue(open("", false).isFinishing());
	}

	@Test
	public void linkLoadsInPlaceThroughFormatUrlAndTitleGoesToTitleBar() {
		SharedUtil.putString(null, "token", "T");
		SharedUtil.putString(null, "pid", "P");
		open(PAGE, false);
		WebViewClient client = page.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "https://m.portal.example/a.shtml"));
		assertEquals("https://m.portal.example/a.shtml?piId=P&token=T&channel=1001&versionId=1", page.getLastLoadedUrl());
		assertNull(shadowOf(act).getNextStartedActivity());
		page.pushEntryToHistory("商品详情");
		client.onPageFinished(web, "https://m.portal.example/a.shtml");
		assertEquals("商品详情", ((TextView) act.findViewById(R.id.title_include)).getText().toString());
	}

	@Test
	public void backGoesBackInHistoryButStaysOnPayResultAndMallPages() {
		open(PAGE, false);
		page.setCanGoBack(true);
		for (String title : new String[] { "支付结果页", "移动商城", "商品" }) {
			page.pushEntryToHistory(title);
			back();
		}
		click(R.id.title_left);
		assertEquals(2, page.getGoBackInvocations());
		assertFalse(act.isFinishing());
	}

	@Test
	public void backClosesOnCashierPageOnShutLinkAndWithoutHistory() {
		open(PAGE, false);
		page.setCanGoBack(true);
		page.pushEntryToHistory("支付宝快捷收银台");
		back();
		assertTrue(act.isFinishing());
		open(PAGE + "?backBtn=shut", false);
		page.setCanGoBack(true);
		click(R.id.title_left);
		assertTrue(act.isFinishing());
		assertEquals(0, page.getGoBackInvocations());
		open(PAGE, true);
		click(R.id.title_left);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
		assertFalse(shadowOf(act).getResultIntent().getBooleanExtra("isLine", true));
	}

	@Test
	public void rightButtonClearsBrowsingHistoryPageOrClosesAlsoBeforeATitle() {
		open(PAGE, false);
		page.pushEntryToHistory("浏览记录");
		click(R.id.title_right);
		assertEquals("javascript:clearHistory()", page.getLastLoadedUrl());
		assertFalse(act.isFinishing());
		page.pushEntryToHistory("商品");
		click(R.id.title_right);
		assertTrue(act.isFinishing());
		open(PAGE, false);
		page.setCanGoBack(true);
		page.pushEntryToHistory(null); // the page has no title yet
		click(R.id.title_right);
		assertTrue(act.isFinishing());
		back();
		assertEquals(1, page.getGoBackInvocations());
	}

	@Test
	public void progressBarShowsWhileLoadingAndHidesAtFull() {
		open(PAGE, false);
		chrome().onProgressChanged(web, 40);
		ProgressBar bar = (ProgressBar) ((ViewGroup) act.findViewById(R.id.webview_layout)).getChildAt(1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		chrome().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void alertShowsMessageAndOkCallsPage() {
		open(PAGE, false);
		JsResult result = result();
		assertTrue(chrome().onJsAlert(web, PAGE, "已下单", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已下单", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:java_call()", page.getLastLoadedUrl());
		assertTrue(shadowOf(result).wasCancelled());
	}

	@Test
	public void confirmEnsureConfirmsAndCancelCancels() {
		open(PAGE, false);
		for (int button : new int[] { R.id.dialog_ensure_btn, R.id.dialog_cancel_btn }) {
			JsResult result = result();
			assertTrue(chrome().onJsConfirm(web, PAGE, "删除?", result));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
			assertEquals("删除?", ((TextView) dialog.findViewById(R.id.dialog_message_txt)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(button == R.id.dialog_cancel_btn, shadowOf(result).wasCancelled());
		}
		assertEquals(Arrays.asList(true), results);
	}

	private AlertDialog choose(int option) {
		chrome().onShowFileChooser(web, got::add, null);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		if (option >= 0) {
			shadowOf(options).clickOnItem(option);
		}
		return options;
	}

	private File png(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The page got one Uri: a new (compressed) file. */
	private void assertCompressed(File source) {
		assertEquals(1, got.size());
		File sent = new File(got.get(0)[0].getPath());
		assertTrue(sent.isFile());
		assertNotEquals(source, sent);
	}

	@Test
	public void pickedPictureIsCompressedAndHandedToPage() throws Exception {
		open(PAGE, false);
		AlertDialog options = choose(0);
		assertEquals("上传图片", shadowOf(options).getTitle());
		assertEquals("[从相册选择, 拍照]", Arrays.toString(shadowOf(options).getItems()));
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File source = png(new File(act.getCacheDir(), "my pic.png"));
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
		assertCompressed(source);
	}

	/** Opens the camera; a target of 30 spares the platform's media store scan of its file Uri (no media provider here). */
	private Intent camera() {
		act.getApplicationInfo().targetSdkVersion = 30;
		choose(1);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void takenPictureIsCompressedAndHandedToPage() throws Exception {
		open(PAGE, false);
		Intent camera = camera();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File source = png(new File(camera.getStringExtra("photoPath")));
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		assertCompressed(source);
	}

	@Test
	public void cancelledChooserOrPickerOrMissingFileHandsBackNull() {
		open(PAGE, false);
		choose(-1).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		choose(0);
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		shadowOf(act).receiveResult(camera(), Activity.RESULT_CANCELED, null);
		choose(0);
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(act.getCacheDir(), "gone.png"))));
		assertEquals(Arrays.asList(null, null, null, null), got);
	}
}
