/*
 * Checks that creating the application makes it MyApplication's instance, starts IMService with an
 * intent that carries the IM login server, and leaves push enabled.
 */
package com.dalvaza.LivingMuseum.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.mogujie.tt.imservice.service.IMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startIsTheInstanceAndStartsIMServiceWithLoginServerAndPush() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		// Robolectric records started services without running them, so the first recorded intent
		// has to name IMService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(IMService.class.getName(), started.getComponent().getClassName());
		// the host starts the service from the app's intent
		IMService service = Robolectric.buildService(IMService.class, started).create().startCommand(0, 1).get();
		// The service is created from that same intent, so this shows the intent carries app.ImUrl
		// as its login server.
		assertEquals(app.ImUrl, service.getLoginServer());
		// Push must not be stopped after start-up.
		assertFalse(JPushInterface.isPushStopped(app));
	}
}
