/*
 * Tests HttpAsyncTask against MallBackend: form posting, JSON parsing into LoginBean, routing by
 * agreement number, null for bad replies, and the progress dialog. A recorder appends every
 * callback argument to calls, so each test checks count and order there after TestHost.finishTasks
 * drains the tasks. setUp gives every test a fresh backend with one account and a plain activity
 * as the task's context.
 */
package com.dalvaza.LivingMuseum.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.TestHost;
import com.dalvaza.LivingMuseum.base.dialog.MyProgressDialog;
import com.dalvaza.LivingMuseum.workspace.login.response.LoginBean;
import com.dalvaza.ienergy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.MallBackend;

@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {
	private static final String PHONE = "13800000002";
	private static final String LOGIN = "http://m.museum.example/mobile/login/login.shtml";
	private final List<Object> calls = new ArrayList<Object>();
	/**
	 * updateViews adds one entry; the agreement callback adds two, the agreement and then the
	 * result.
	 */
	private final AsyncUpdate recorder = new AsyncUpdate() {
		public void updateViews(Object result) {
			calls.add(result);
		}

		public void updateViewsFromAgreement(int agreement, Object result) {
			calls.add(agreement);
			calls.add(result);
		}
	};
	private MallBackend backend;
	private Activity activity;

	@Before
	public void setUp() {
		backend = MallBackend.start();
		backend.addAccount(PHONE, "pw");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void login(int agreement, String url, String password) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("accNbr", PHONE);
		// Encoded the way LoginActivity encodes it, so the backend sees the same password form.
		form.put("password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
		// Agreement 0 takes the plain updateViews path, as the tests below check.
		new HttpAsyncTask(activity, agreement, LoginBean.class, recorder).send(url, form);
	}

	@Test
	public void postsParamsAndReadsReplyIntoBeanIgnoringUnknownFields() throws Exception {
		login(0, LOGIN, "pw");
		// Requests run on AsyncTask's executor; nothing is delivered until the tasks are drained.
		TestHost.finishTasks();
		assertEquals(1, calls.size());
		// the reply also carries accountId, which LoginBean lacks
		LoginBean bean = (LoginBean) calls.get(0);
		assertEquals("0", bean.getRetCode());
		// The token has to map back to this account at the backend, not merely be present.
		assertEquals(PHONE, backend.accountOfToken(bean.getToken()));
		assertEquals("pi" + PHONE, bean.getPiId());
	}

	@Test
	public void otherAgreementGoesToUpdateViewsFromAgreementAndNoOrNonJsonReplyGivesNull() throws Exception {
		// Publishes an app file so the download path returns bytes that are not JSON.
		backend.setRelease(2, "2.0", "", "0", "PK".getBytes());
		// Wrong password: a normal reply carrying an error message, delivered through the
		// agreement callback with 3 first.
		login(3, LOGIN, "wrong");
		// An unknown path gives no usable reply, so the result is null.
		login(0, "http://m.museum.example/missing.shtml", "pw");
		// The binary download cannot be parsed as JSON, so this result is null too.
		login(0, "http://m.museum.example/download/app-2.apk", "pw");
		TestHost.finishTasks();
		// Four entries: two from the agreement request and one null from each failing request, in
		// send order.
		assertEquals(4, calls.size());
		assertEquals(3, calls.get(0));
		assertEquals("手机号或密码错误", ((LoginBean) calls.get(1)).getRetMsg());
		assertNull(calls.get(2));
		assertNull(calls.get(3));
	}

	@Test
	public void progressDialogShowsTextInWheelColourDuringRequest() throws Exception {
		HttpAsyncTask task = new HttpAsyncTask(activity, LoginBean.class, recorder);
		task.setSingleTaskAndShowProgressDialog(true);
		task.send(LOGIN, new HashMap<String, String>());
		// send shows the dialog at once, before the request finishes.
		MyProgressDialog dialog = (MyProgressDialog) ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.progress_text);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.progress_common), text.getText().toString());
		// The progress text is drawn in the wheel's bar colour.
		assertEquals(dialog.getProgressWheel().getBarColor(), text.getCurrentTextColor());
		TestHost.finishTasks();
		// Dismissed once the reply is delivered, with exactly one callback even for an empty form.
		assertFalse(dialog.isShowing());
		assertEquals(1, calls.size());
	}
}
