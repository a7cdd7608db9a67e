/*
 * Sends real login requests through HttpAsyncTask to the MallBackend stub. It checks how
 * CacheInfo.saveAppInfo spreads a reply's token and pid over CacheInfo, MyApplication and
 * LMSharedPref, and how logoutInitData resets them. setUp resets the app and starts a fresh
 * backend, so each test begins without accounts or a stored session.
 */
package com.dalvaza.LivingMuseum.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.http.AsyncUpdate;
import com.dalvaza.LivingMuseum.base.http.HttpAsyncTask;
import com.dalvaza.LivingMuseum.base.http.Response;
import com.dalvaza.LivingMuseum.base.utils.LMSharedPref;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.login.response.LandedBean;
import com.dalvaza.LivingMuseum.workspace.login.response.LoginBean;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.MallBackend;

@RunWith(RobolectricTestRunner.class)
public class CacheInfoTest {
	private static final String PHONE = "13800000003";
	private static final String OTHER = "13800000004";
	private MallBackend backend;
	private Application app;

	@Before
	public void setUp() {
		TestHost.resetApp();
		backend = MallBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The backend's login reply, read into the bean as the app reads it. */
	private Response login(String phone, String password, Class<?> bean) throws InterruptedException {
		// A one-slot array lets the anonymous callback hand the reply out, because a captured
		// local must be effectively final.
		final Object[] reply = new Object[1];
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("accNbr", phone);
		// NO_WRAP keeps Base64 from appending a line break to the encoded password in the form.
		form.put("password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
		new HttpAsyncTask(app, bean, new AsyncUpdate() {
			public void updateViews(Object result) {
				reply[0] = result;
			}

			public void updateViewsFromAgreement(int agreement, Object result) {
			}
		}).send("http://m.museum.example/mobile/login/login.shtml", form);
		// Runs the queued request to completion; without it, reply[0] would still be null when
		// read below.
		TestHost.finishTasks();
		return (Response) reply[0];
	}

	/**
	 * The token must agree in all three holders and the pid in CacheInfo and MyApplication.
	 */
	private void assertSession(String token, String pid) {
		assertEquals(token, CacheInfo.getToken(app));
		assertEquals(token, MyApplication.getToken());
		assertEquals(token, LMSharedPref.getToken());
		assertEquals(pid, CacheInfo.getPid(app));
		assertEquals(pid, MyApplication.getPid());
	}

	@Test
	public void savedRepliesSetTokenSharedWithLMSharedPrefAndLandedKeepsPid() throws Exception {
		backend.addAccount(PHONE, "pw");
		backend.addAccount(OTHER, "pw");
		Response first = login(PHONE, "pw", LoginBean.class);
		CacheInfo.saveAppInfo(app, first);
		assertSession(first.getToken(), "pi" + PHONE);

		// The second login is read as a LandedBean and belongs to OTHER.
		LandedBean landed = (LandedBean) login(OTHER, "pw", LandedBean.class);
		CacheInfo.saveAppInfo(app, landed);
		assertEquals(OTHER, backend.accountOfToken(CacheInfo.getToken(app)));
		// The token now names OTHER's session while the pid is still PHONE's, so a LandedBean save
		// replaces only the token.
		assertSession(landed.getToken(), "pi" + PHONE);

		// a refused login carries neither token nor piId: both become ""
		CacheInfo.saveAppInfo(app, login(PHONE, "wrong", LoginBean.class));
		assertSession("", "");
		// A refused reply read as a LandedBean also clears the token held in MyApplication.
		CacheInfo.saveAppInfo(app, (LandedBean) login(PHONE, "wrong", LandedBean.class));
		assertEquals("", MyApplication.getToken());
	}

	@Test
	public void logoutResetsSessionAndSetsIsNew() {
		MyApplication.setToken("t");
		MyApplication.setPid("p");
		SharedUtil.putString(app, "token", "t");
		SharedUtil.putString(app, "pid", "p");
		// The login type is set before logout so that its clearing to "" can be seen.
		CacheInfo.saveLoginType(app, "52");
		CacheInfo.logoutInitData(app);
		assertSession("", "");
		assertEquals("", CacheInfo.getLoginType(app));
		assertEquals("", MyApplication.getLoginType());
		// The false default proves that logout wrote isNew as true rather than leaving it unset.
		assertTrue(SharedUtil.getBoolean(app, "isNew", false));
	}
}
