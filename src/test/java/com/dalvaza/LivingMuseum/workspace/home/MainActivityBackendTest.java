/*
 * Runs MainActivity against the MallBackend stub to cover four areas: the startup version check
 * and its update dialog, the UpdateAPKService download-and-install flow, the unread-notice badge
 * with push tags from account labels, and uploads of the device identity. start() sets up the
 * activity and lets TestHost finish the background requests it launched, so assertions see the
 * replies already applied. The download runs on the service's own thread. The tests therefore poll
 * or sleep, idling the main looper where the result is posted there.
 */
package com.dalvaza.LivingMuseum.workspace.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.service.UpdateAPKService;
import com.dalvaza.LivingMuseum.base.utils.LMSharedPref;
import com.dalvaza.ienergy.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.MallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBackendTest {
	private static final String PHONE = "13800000001";
	private MallBackend backend;
	private Application app;

	@Before
	public void setUp() {
		TestHost.resetApp();
		backend = MallBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call builds a new MainActivity, so a test can run the startup checks again after
	 * changing what the backend serves.
	 */
	private ActivityController<MainActivity> start() throws InterruptedException {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TestHost.finishTasks();
		return c;
	}

	@Test
	public void newerReleaseOffersUpdateThatDownloadsAndInstalls() throws Exception {
		// A 3000-byte payload filled with 7s lets the downloaded file be compared byte for byte.
		byte[] apk = new byte[3000];
		Arrays.fill(apk, (byte) 7);
		// Release code 2 with flag "0" is an optional update: the dialog keeps a cancel-able
		// "later" button.
		backend.setRelease(2, "2.0", "修复了问题", "0", apk);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle());
		assertEquals("修复了问题", shadowOf(dialog).getMessage());
		assertEquals("稍后", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertTrue(shadowOf(dialog).isCancelable());
		// Services started during setup are cleared, so the next started service is the one the
		// positive button starts.
		shadowOf(app).clearStartedServices();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateAPKService.class.getName(), intent.getComponent().getClassName());
		// The download path is built from the release number, here giving app-2.apk on the backend
		// host.
		assertEquals("http://m.museum.example/download/app-2.apk", intent.getStringExtra("apkPath"));

		// the host starts the service; it downloads on its own thread and reports to the main looper
		Robolectric.buildService(UpdateAPKService.class, intent).create().startCommand(0, 1);
		Intent install = null;
		// Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round so
		// the posted completion can start the install activity.
		for (int i = 0; i < 1000 && install == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
		}
		// The file lands under the cache directory's download folder with the name from the URL.
		File file = new File(app.getCacheDir(), "download/app-2.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		// The notification with id 0 uses the download layout; inflating its RemoteViews shows the
		// finished text and 100%.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals(R.layout.download_layout, n.contentView.getLayoutId());
		View shown = n.contentView.apply(app, null);
		assertEquals("下载完成，请点击安装", ((TextView) shown.findViewById(R.id.text)).getText().toString());
		assertEquals("100%", ((TextView) shown.findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void failedDownloadEndsWithoutRetrying() throws Exception {
		String apk = "/download/app-9.apk"; // no such release: 404
		Robolectric.buildService(UpdateAPKService.class, new Intent(app, UpdateAPKService.class)
				.putExtra("apkPath", "http://m.museum.example" + apk)).create().startCommand(0, 1);
		// Waits up to about five seconds for the first request to reach the backend.
		for (int i = 0; i < 500 && backend.requests().isEmpty(); i++) {
			Thread.sleep(10);
		}
		// The extra 300 ms gives a retry time to arrive before the request list must hold exactly
		// one entry.
		Thread.sleep(300);
		assertEquals(Arrays.asList(apk), backend.requests());
	}

	@Test
	public void forcedUpdateHasNoLaterAndOlderOrMissingReleaseOffersNone() throws Exception {
		// Flag "1" marks the release as forced.
		backend.setRelease(2, "2.0", "必须更新", "1", new byte[1]);
		start();
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update hides the negative button and cannot be cancelled.
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(forced).isCancelable());

		// Release 1 is not newer than the installed build, so no dialog may appear and the
		// newVersion flag set next must be cleared.
		backend.setRelease(1, "1.0", "同一版本", "0", new byte[1]);
		MyApplication.setNewVersion(true);
		start();
		// assertSame shows that no newer dialog replaced the forced one.
		assertSame(forced, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(MyApplication.isNewVersion());

		// no reply: the host's network is down (nothing listens on the port)
		String port = System.getProperty("mall.backend.port");
		// Port 0 takes a free port; closing it at once leaves nothing listening there, so
		// connections are refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("mall.backend.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			start();
		} finally {
			System.setProperty("mall.backend.port", port);
		}
		assertSame(forced, ShadowAlertDialog.getLatestAlertDialog());
		// After a check that got no reply, the flag reads true again even though no dialog was
		// shown.
		assertTrue(MyApplication.isNewVersion());
	}

	@Test
	public void noticePointStaysOnlyWhileNotifiedAndLabelsBecomePushTags() throws Exception {
		// addAccount returns the account's token, stored here as the signed-in session.
		LMSharedPref.setToken(backend.addAccount(PHONE, "pw"));
		backend.setUnreadNotices(PHONE, 2);
		backend.setLabels(PHONE, "vip", "north");
		ActivityController<MainActivity> c = start();
		View point = c.get().findViewById(R.id.notice_point);
		assertEquals(View.VISIBLE, point.getVisibility());
		// The account's labels become the JPush tag set.
		assertEquals(new HashSet<String>(Arrays.asList("vip", "north")), JPushInterface.getTags());

		backend.setUnreadNotices(PHONE, 0);
		// Pausing and resuming repeats the unread check; finishTasks waits for its reply before
		// the badge is read.
		c.pause().resume();
		TestHost.finishTasks();
		assertEquals(View.GONE, point.getVisibility());
	}

	@Test
	public void identityIsUploadedOnResumeAndTabClicksOnlyWithToken() throws Exception {
		MainActivity signedOut = start().get();
		// Without a token, a tab click uploads no device identity and the badge stays hidden.
		signedOut.findViewById(R.id.dp_btn).performClick();
		TestHost.finishTasks();
		assertTrue(backend.devices().isEmpty());
		assertEquals(View.GONE, signedOut.findViewById(R.id.notice_point).getVisibility());

		LMSharedPref.setToken(backend.addAccount(PHONE, "pw"));
		MainActivity main = start().get();
		// Resuming with a token uploads the identity once.
		assertEquals(1, backend.devices().size());
		main.findViewById(R.id.dp_btn).performClick();
		main.findViewById(R.id.user_btn).performClick();
		TestHost.finishTasks();
		List<Map<String, String>> devices = backend.devices();
		// The two tab clicks add one upload each, making three.
		assertEquals(3, devices.size());
		assertEquals("1001", devices.get(2).get("phoneType"));
		assertEquals("1", devices.get(2).get("appVersions"));
	}
}
