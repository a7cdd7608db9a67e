/*
 * Drives LoginActivity's form against the MallBackend stub. A good login stores token, pid and
 * login type, finishes the screen and opens MainActivity on the tab named by the extra. Empty
 * fields and refused passwords are shown as toasts and keep the screen. The register link and the
 * back button are checked too. open() keeps the built activity in screen, which logIn then fills
 * in and submits.
 */
package com.dalvaza.LivingMuseum.workspace.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.MallBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private MallBackend backend;
	private LoginActivity screen;

	@Before
	public void setUp() {
		TestHost.resetApp();
		backend = MallBackend.start();
		backend.addAccount("13812345678", "secret123");
	}

	private LoginActivity open(String extra) {
		Intent intent = new Intent();
		// A null extra opens the screen with no tab requested.
		if (extra != null) {
			intent.putExtra(extra, true);
		}
		return screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the fields, taps login and returns the toast shown. */
	private String logIn(String phone, String pwd) throws InterruptedException {
		((TextView) screen.findViewById(R.id.usr_name_edit)).setText(phone);
		((TextView) screen.findViewById(R.id.pwd_edit)).setText(pwd);
		screen.findViewById(R.id.login_btn).performClick();
		// Waits for the login request to reply, so the toast returned is the reply's and not a
		// stale one.
		TestHost.finishTasks();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInLandsOnTheAskedTab() throws InterruptedException {
		// Each pair is an extra and the title of the tab it should open.
		String[][] tabs = { { "zq", "分类" }, { "userCenter", "个人中心" } };
		for (String[] tab : tabs) {
			open(tab[0]);
			logIn("13812345678", "secret123");
			assertEquals("13812345678", backend.accountOfToken(CacheInfo.getToken(screen)));
			// The pid is "pi" followed by the phone number, as the stub backend assigns it.
			assertEquals("pi13812345678", CacheInfo.getPid(screen));
			// A completed login sets the login type "52".
			assertEquals("52", CacheInfo.getLoginType(screen));
			assertTrue(screen.isFinishing());
			Intent main = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			// The tab extra is passed on to MainActivity unchanged.
			assertTrue(main.getBooleanExtra(tab[0], false));
			// The IM service is bound before MainActivity is built from the started intent.
			TestHost.bindIMService();
			MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			assertEquals(tab[1], ((TextView) home.findViewById(R.id.title_include)).getText().toString());
		}
	}

	@Test
	public void emptyFieldsAndRefusalAreToastedAndKeepTheScreen() throws InterruptedException {
		open(null);
		assertEquals("手机号不能为空", logIn("", "secret123"));
		// A password of a single space counts as empty.
		assertEquals("密码不能为空", logIn("13812345678", " "));
		// Neither empty-field case sends a request.
		assertTrue(backend.requests().isEmpty());
		assertEquals("手机号或密码错误", logIn("13812345678", "wrong1234"));
		assertEquals("", CacheInfo.getToken(screen));
		// A refused login starts no activity and leaves no token.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void linkOpensRegisterAndBackCloses() {
		open(null);
		screen.findViewById(R.id.register_txt).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.title_left).performClick();
		assertTrue(screen.isFinishing());
	}
}
