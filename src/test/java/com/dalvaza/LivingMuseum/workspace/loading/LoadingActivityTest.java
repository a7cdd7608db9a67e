/*
 * Checks where LoadingActivity sends the user and when it logs into IM, and that GuideActivity's
 * button moves on to MainActivity. splash() builds the splash screen, advances the main looper by
 * one second so its delayed start runs, and returns the started intent. The first splash writes
 * firstStart as false, so a second splash opens MainActivity instead of the guide.
 */
package com.dalvaza.LivingMuseum.workspace.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;
import com.mogujie.tt.imservice.manager.IMLoginManager;
import com.mogujie.tt.imservice.service.IMService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private Intent splash() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Advancing the clock a second lets the delayed navigation fire before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensGuideThenLaterStartsOpenMain() {
		assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
		assertFalse(SharedUtil.getBoolean(null, "firstStart", true));
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void savedTokenLogsIntoIMThroughTheServiceNoTokenDoesNot() {
		IMService service = TestHost.bindIMService();
		// IM credentials are saved in both cases, so only the stored token decides whether the
		// loading screen logs in.
		service.getLoginSp().setLoginInfo("u1", "pw", 7);
		// Logging out first means that a login seen later must have come from the loading screen.
		IMLoginManager.instance().logOut();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertFalse(IMLoginManager.instance().isLoggedIn());
		// Only after this token is stored should the loading screen log u1 in through the bound
		// service.
		SharedUtil.putString(null, "token", "tk");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals("u1", IMLoginManager.instance().getLoginIdentity().getLoginName());
	}

	@Test
	public void guideButtonOpensMainAndClosesGuide() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
