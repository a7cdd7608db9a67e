/*
 * Robolectric run that launches the app from its launcher intent, follows each started activity
 * through the guide button to the next screen, and prints what each screen shows. Every screen is
 * built with setup, its pending tasks are drained through TestHost.finishTasks, and its visible
 * view tree is printed. The last screen is drawn into target/main-screen.png, with native graphics
 * mode so real pixels are produced.
 */
package com.dalvaza.LivingMuseum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvaza.ienergy.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.MallBackend;

/**
 * Starts the app as a device would, with the backend stand-in holding no release and no account,
 * and prints each screen it reaches. The host's part only: `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before the app so the app's first requests reach MallBackend, which holds no
		// release and no account here.
		MallBackend.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// Registered before launch so the app's bind to IMService reaches a created service.
		TestHost.bindIMService();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = start(launch);
		// Advances the main looper by one second so work the first screen posts with a delay runs
		// and starts the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getNextStartedActivity only returns the intent the previous screen fired, so start
		// builds that activity by hand.
		activity = start(shadowOf(activity).getNextStartedActivity());
		// The guide button must be on this screen; otherwise findViewById gives null and the test
		// fails here.
		System.out.println("click: " + ((TextView) activity.findViewById(R.id.guide_btn)).getText());
		activity.findViewById(R.id.guide_btn).performClick();
		activity = start(shadowOf(activity).getNextStartedActivity());
		View root = activity.getWindow().getDecorView();
		// Sized from the decor view laid out by setup; a zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/main-screen.png");
	}

	private static Activity start(Intent intent) throws Exception {
		// The intent must name an explicit component so the class can be resolved from it.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(c, intent).setup().get();
		// Drains the requests the new screen started, so their results are on screen before
		// printing.
		TestHost.finishTasks();
		System.out.println("== " + c.getName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View v) {
		// Hidden views are skipped together with all their children.
		if (!v.isShown()) {
			return;
		}
		// The title id is checked first so the title bar text gets its own label.
		if (v.getId() == R.id.title_include) {
			System.out.println("  title bar: " + ((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		} else if (v instanceof WebView) {
			System.out.println("  WebView loaded: " + shadowOf((WebView) v).getLastLoadedUrl());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
