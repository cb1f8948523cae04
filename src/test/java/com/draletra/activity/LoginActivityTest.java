/*
 * Checks LoginActivity. The seeded account logs in with a loading CustomDialog that closes when
 * the reply comes, and WeizhuanApp is left with the username, uid and a key. A wrong password gets
 * the server's error toast and the screen stays open. An empty password and a ten-digit number are
 * refused at once, before any request.
 */
package com.draletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.draletra.stub.ServiceStub;
import com.xs.dialog.CustomDialog;

import comn.xs.application.WeizhuanApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void seededAccountLogsInAndKeepsKeyAndUid() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_telephonelogin, ServiceStub.SEEDED_USER);
		type(login, R.id.user_passwordlogin, ServiceStub.SEEDED_PASSWORD);
		click(login, R.id.login);
		// Read right after the click, so the latest dialog is the loading one.
		CustomDialog loading = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("加载中…", ((TextView) loading.findViewById(R.id.message)).getText().toString());
		waitFor(login::isFinishing);
		// By the time the screen finishes, the dialog's dialogClosed flag must be set.
		assertTrue(loading.dialogClosed);
		MainTab main = (MainTab) next(login);
		WeizhuanApp app = (WeizhuanApp) main.getApplication();
		assertEquals(ServiceStub.SEEDED_USER, app.getUsername());
		assertEquals("10001", app.getUid());
		assertNotNull(app.getKey());
	}

	@Test
	public void wrongPasswordShowsItsToast() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_telephonelogin, ServiceStub.SEEDED_USER);
		type(login, R.id.user_passwordlogin, "654321");
		click(login, R.id.login);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordAndBadNumberShowTheirToasts() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_telephonelogin, ServiceStub.SEEDED_USER);
		click(login, R.id.login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Ten digits, with the password still empty: the number toast shows, so the number is
		// checked before the password.
		type(login, R.id.user_telephonelogin, "1380013800");
		click(login, R.id.login);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
	}
}
