/*
 * Drives the account screens end to end against ServiceStub, which ServiceStub.start() resets
 * before each test. The tests register a new number using the code ServiceStub puts in its outbox,
 * check the order of the register form's checks, refuse a wrong code, reset a forgotten password
 * and show that the old one then fails, and log out. Server replies arrive as toasts, so those
 * steps use waitForToast. Checks made before any request are read at once.
 */
package com.draletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draletra.stub.ServiceStub;

import comn.xs.application.WeizhuanApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	static final String TEL = "13912345678";

	@Test
	public void newNumberRegistersAndLogsIn() {
		Activity reg = next(clickOn(start(LoginActivity.class), R.id.register));
		type(reg, R.id.new_telephone, TEL);
		click(reg, R.id.sendcost);
		waitForToast("验证码已发送");
		// Right after the code is sent, the send button must no longer take clicks.
		assertFalse(reg.findViewById(R.id.sendcost).isClickable());
		type(reg, R.id.new_password, "abc123");
		// The code is read from ServiceStub.outbox under the number, so the test needs no fixed
		// code.
		type(reg, R.id.input_cost, ServiceStub.outbox.get(TEL));
		click(reg, R.id.registration);
		waitFor(reg::isFinishing);
		// Success is proven by logging in with the new password and reading the username the app
		// stored.
		assertEquals(TEL, ((WeizhuanApp) login(TEL, "abc123").getApplication()).getUsername());
	}

	@Test
	public void registerChecksShowTheFirstFailure() {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.sendcost);
		// With no number typed, the send button refuses at once with the phone-number toast.
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		// Each expect fills one more field, so the next check fires: number, then password, then
		// code present, then code accepted by the form.
		expect(reg, "请输入正确手机号");
		type(reg, R.id.new_telephone, TEL);
		expect(reg, "请输入密码");
		type(reg, R.id.new_password, "abc123");
		expect(reg, "请输入验证码");
		type(reg, R.id.input_cost, "12345");
		// "12345" is refused before any request, while "123456" in wrongCodeIsRefused gets through
		// to the server.
		expect(reg, "请输入正确验证码");
	}

	@Test
	public void wrongCodeIsRefused() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.new_telephone, TEL);
		type(reg, R.id.new_password, "abc123");
		type(reg, R.id.input_cost, "123456");
		click(reg, R.id.registration);
		waitForToast("验证码不正确");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void foundPasswordIsResetAndLogsIn() {
		Activity find = next(clickOn(start(LoginActivity.class), R.id.find_mima));
		type(find, R.id.find_telephone, ServiceStub.SEEDED_USER);
		click(find, R.id.find_sendcost);
		waitForToast("验证码已发送");
		type(find, R.id.find_cost, ServiceStub.outbox.get(ServiceStub.SEEDED_USER));
		click(find, R.id.find_registration);
		// The find screen stays open, so the test waits until it has started the next screen.
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Activity reset = next(find);
		// Both fields take the new password and must match, as resetNeedsTheSamePasswordTwice
		// shows.
		type(reset, R.id.xg_telephone, "654321");
		type(reset, R.id.xg_newpass, "654321");
		click(reset, R.id.xg_registration);
		waitForToast("修改密码成功");
		// login casts its result to MainTab, so this passes only if the new password works.
		login(ServiceStub.SEEDED_USER, "654321");
		LoginActivity old = start(LoginActivity.class);
		type(old, R.id.user_telephonelogin, ServiceStub.SEEDED_USER);
		type(old, R.id.user_passwordlogin, ServiceStub.SEEDED_PASSWORD);
		click(old, R.id.login);
		waitForToast("用户名或密码错误");
	}

	@Test
	public void resetNeedsTheSamePasswordTwice() {
		ResetPasswordActivity reset = start(ResetPasswordActivity.class);
		type(reset, R.id.xg_telephone, "654321");
		type(reset, R.id.xg_newpass, "654322");
		expect(reset, "密码不同，请重试！");
	}

	@Test
	public void logOutForgetsTheUserAndOpensOnlyLogin() {
		MainTab main = login();
		Activity out = next(clickOn(main, R.id.head_right));
		click(out, R.id.out);
		WeizhuanApp app = (WeizhuanApp) out.getApplication();
		assertNull(app.getUsername());
		assertNull(app.getKey());
		assertNull(app.getUid());
		Intent intent = shadowOf(out).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The flags must be exactly NEW_TASK and CLEAR_TASK, which clears the task so only the
		// login screen is left.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
		assertTrue(out.isFinishing());
	}

	/**
	 * Returns the same activity so a click can be chained straight into next().
	 */
	private static Activity clickOn(Activity a, int id) {
		click(a, id);
		return a;
	}

	/** Clicks the confirm button of the screen and checks the toast it shows. */
	private static void expect(Activity a, String toast) {
		// Picks the confirm button by screen type. The toast is read without waiting, so this only
		// fits checks made before a request.
		click(a, a instanceof RegisterActivity ? R.id.registration : R.id.xg_registration);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
