package com.dalvaza.LivingMuseum.workspace.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private Intent splash() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensGuideThenLaterStartsOpenMain() {
		assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
		assertFalse(SharedUtil.getBoolean(null, "firstStart", true));
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}
}
