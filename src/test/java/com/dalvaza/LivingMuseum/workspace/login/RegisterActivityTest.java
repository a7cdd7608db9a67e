/*
 * Checks RegisterActivity's two modes. In the mode labelled as registered, the password field is
 * invisible and an SMS code binds an existing account. In the unregistered mode, the password
 * shows and a code plus password registers a new account. Tapping txt_phone flips the mode, and
 * some refused replies from the MallBackend stub flip it as well. Helpers fill fields, tap a view,
 * let TestHost finish its requests and return the latest toast. A success signs the phone in, sets
 * the JPush alias to it and opens MainActivity.
 */
package com.dalvaza.LivingMuseum.workspace.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
public class RegisterActivityTest {
	private static final String A = "13812345678"; // has an account
	private static final String B = "15912345678"; // has none
	private static final String REGISTERED = "手机号已注册";
	private static final String UNREGISTERED = "手机号未注册";
	private MallBackend backend;
	private RegisterActivity screen;

	@Before
	public void setUp() {
		TestHost.resetApp();
		backend = MallBackend.start();
		backend.addAccount(A, "secret123");
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private TextView field(int id) {
		return (TextView) screen.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString();
	}

	/** Taps the view and returns the toast shown once the requests have replied. */
	private String tap(int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		// Waits for replies, so the toast read belongs to this tap and not to validation before
		// it.
		TestHost.finishTasks();
		return ShadowToast.getTextOfLatestToast();
	}

	private String sendCode(String phone) throws InterruptedException {
		field(R.id.usr_name_edit).setText(phone);
		return tap(R.id.send_message_btn);
	}

	private String submit(String code, String pwd) throws InterruptedException {
		field(R.id.phone_edit).setText(code);
		field(R.id.pwd_edit).setText(pwd);
		return tap(R.id.login_btn);
	}

	private void assertMode(String label, int pwdVisibility) {
		assertEquals(label, text(R.id.txt_phone));
		assertEquals(pwdVisibility, screen.findViewById(R.id.pwd_edit).getVisibility());
	}

	private void assertSignedIn(String phone) {
		// The stored token must map back to the phone on the backend.
		assertEquals(phone, backend.accountOfToken(CacheInfo.getToken(screen)));
		assertEquals("52", CacheInfo.getLoginType(screen));
		// A completed sign-in sets the push alias to the phone number.
		assertEquals(phone, JPushInterface.getAlias());
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bindsAnExistingAccount() throws InterruptedException {
		// The screen opens in registered mode with the password hidden.
		assertMode(REGISTERED, View.INVISIBLE);
		assertEquals("发送成功", sendCode(A));
		// lastCode gives the code the backend issued; binding needs no password.
		assertEquals("绑定成功", submit(backend.lastCode(A), ""));
		assertSignedIn(A);
	}

	@Test
	public void registersAndBindsANewAccount() throws InterruptedException {
		// Switches to unregistered mode first, since B has no account.
		tap(R.id.txt_phone);
		assertEquals("发送成功", sendCode(B));
		assertEquals("注册成功", submit(backend.lastCode(B), "newpass12"));
		// Registration creates the account on the backend before signing in.
		assertTrue(backend.hasAccount(B));
		assertSignedIn(B);
	}

	@Test
	public void fieldChecksToastAndSendNothing() throws InterruptedException {
		// bind: phone, code
		assertEquals("手机号不能为空", submit("123456", ""));
		// A ten-digit number is set, but the empty code is reported before its bad format.
		field(R.id.usr_name_edit).setText("2381234567");
		assertEquals("请输入验证码", submit("", ""));
		// With a code present, the malformed phone is now reported.
		assertEquals("手机号格式不正确", submit("123456", ""));
		field(R.id.usr_name_edit).setText(A);
		// A five-digit code fails the code format check.
		assertEquals("验证码格式不正确", submit("12345", ""));
		// register: phone, code, password
		tap(R.id.txt_phone);
		// In register mode, the password is checked once phone and code are acceptable.
		assertEquals("密码不能为空", submit("123456", ""));
		// Seven characters are below the eight-character minimum.
		assertEquals("密码为8-16位", submit("123456", "1234567"));
		field(R.id.usr_name_edit).setText("");
		assertEquals("手机号不能为空", submit("123456", "12345678"));
		// send code
		assertEquals("手机号不能为空", sendCode(""));
		// A number starting 170 is rejected by the format check.
		assertEquals("手机号格式不正确", sendCode("17012345678"));
		// None of the failed checks reached the backend.
		assertTrue(backend.requests().isEmpty());
	}

	@Test
	public void labelTapFlipsModeAndPassword() throws InterruptedException {
		// Old text in the password field shows that flipping to unregistered mode clears it.
		field(R.id.pwd_edit).setText("old");
		tap(R.id.txt_phone);
		assertMode(UNREGISTERED, View.VISIBLE);
		assertEquals("", text(R.id.pwd_edit));
		tap(R.id.txt_phone);
		assertMode(REGISTERED, View.INVISIBLE);
	}

	@Test
	public void refusedCodeRequestsSwitchModeAsReplied() throws InterruptedException {
		// The code field is filled to show that the refusal clears it.
		field(R.id.phone_edit).setText("123456");
		// In registered mode, an unregistered phone is refused and the screen switches to
		// unregistered mode.
		assertEquals("该手机号未注册", sendCode(B));
		assertMode(UNREGISTERED, View.VISIBLE);
		assertEquals("", text(R.id.phone_edit));
		sendCode(B);
		// A second request within the minute is refused and leaves the mode as it was.
		assertEquals("每分钟只能发送一次短信", sendCode(B));
		assertMode(UNREGISTERED, View.VISIBLE);
		// In unregistered mode, a registered phone is refused and the screen switches back.
		assertEquals("对不起！您的手机号已注册，请直接登录！", sendCode(A));
		assertMode(REGISTERED, View.INVISIBLE);
		sendCode(A);
		assertEquals("每分钟只能发送一次短信", sendCode(A));
		assertMode(REGISTERED, View.INVISIBLE);
	}

	@Test
	public void refusedSubmitsKeepClearOrReset() throws InterruptedException {
		field(R.id.usr_name_edit).setText(A);
		// Submitting before a code was sent is refused and keeps every field and the mode.
		assertEquals("请发送短信验证码!", submit("123456", ""));
		assertEquals(A, text(R.id.usr_name_edit));
		assertEquals("123456", text(R.id.phone_edit));
		assertMode(REGISTERED, View.INVISIBLE);
		sendCode(A);
		tap(R.id.txt_phone);
		// A wrong code clears only the code field and keeps the password.
		assertEquals("短信验证码错误!", submit("abcdef", "newpass12"));
		assertEquals("", text(R.id.phone_edit));
		assertEquals("newpass12", text(R.id.pwd_edit));
		assertMode(UNREGISTERED, View.VISIBLE);
		// register and bind of a registered phone: back to unregistered mode, password shown
		assertEquals("该手机号已注册", submit(backend.lastCode(A), "newpass12"));
		assertMode(UNREGISTERED, View.VISIBLE);
		// Joining both texts checks that code and password were both cleared.
		assertEquals("", text(R.id.phone_edit) + text(R.id.pwd_edit));
		// bind of an unregistered phone
		sendCode(B);
		tap(R.id.txt_phone);
		// Binding an unregistered phone is refused, clears the code and leaves the screen open in
		// unregistered mode.
		assertEquals("该手机号未注册", submit(backend.lastCode(B), ""));
		assertMode(UNREGISTERED, View.VISIBLE);
		assertEquals("", text(R.id.phone_edit));
		assertFalse(screen.isFinishing());
	}
}
