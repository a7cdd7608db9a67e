package com.dalvaza.LivingMuseum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.dalvaza.LivingMuseum.base.MyApplication;
import com.mogujie.tt.imservice.service.IMService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests: what Android itself would do for the app.
 */
public class TestHost {

	/** A new process: the app's static session fields start empty (Robolectric keeps statics between tests). */
	public static void resetApp() {
		MyApplication.setToken("");
		MyApplication.setPid("");
		MyApplication.setLoginType("");
		MyApplication.setNewVersion(false);
	}

	/** Binding IMService reaches a created IMService, as Android's service manager would. */
	public static IMService bindIMService() {
		Application app = RuntimeEnvironment.getApplication();
		IMService service = Robolectric.setupService(IMService.class);
		Intent intent = new Intent(app, IMService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, IMService.class), service.onBind(intent));
		return service;
	}

	/** Lets every AsyncTask started so far (and those their results start) finish and report. */
	public static void finishTasks() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			done.await(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
