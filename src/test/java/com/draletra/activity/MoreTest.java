/*
 * Checks the rest of the home-grid screens. Feedback is sent with its type, user and text, and
 * blank feedback is refused. The study screen lists five lessons, the invite screen shares a link
 * carrying the uid, and WXEntryActivity finishes itself. When the device is offline, one network
 * dialog appears.
 */
package com.draletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draletra.activity.wxapi.WXEntryActivity;
import com.draletra.stub.ServiceStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {

	/** Taps the home grid's item and starts the screen that it opens. */
	private static Activity open(MainTab main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// Fails unless the grid has a click listener that handled the tap.
		assertTrue(grid.performItemClick(null, position, position));
		return next(main);
	}

	@Test
	public void suggestionChosenBeforeFirstTapIsSentAsType2() {
		Activity q = open(login(), 5);
		// The suggestion type is chosen before any other tap, and ServiceStub must record it as
		// feed_type "2".
		q.findViewById(R.id.jianyi).performClick();
		type(q, R.id.question, "希望多些财经文章");
		click(q, R.id.tijiao);
		waitForToast("提交成功");
		// ServiceStub.feedback collects each submission, so size 1 means exactly one request was
		// sent.
		assertEquals(1, ServiceStub.feedback.size());
		assertEquals("2", ServiceStub.feedback.get(0).get("feed_type"));
		assertEquals(ServiceStub.SEEDED_USER, ServiceStub.feedback.get(0).get("username"));
		assertEquals("希望多些财经文章", ServiceStub.feedback.get(0).get("content"));
	}

	@Test
	public void emptyFeedbackShowsItsToast() {
		Activity q = open(login(), 5);
		// The screen treats spaces only as empty, unlike Tool.isEmpty, and sends nothing.
		type(q, R.id.question, "  ");
		click(q, R.id.tijiao);
		assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ServiceStub.feedback.isEmpty());
	}

	@Test
	public void studyListsTheFiveLessons() {
		Activity s = open(login(), 0);
		// While online, the study screen opens without an alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ListView list = (ListView) s.findViewById(R.id.study_mylist);
		int[] lessons = { R.string.one, R.string.two, R.string.three, R.string.four, R.string.five };
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titles);
			assertEquals(s.getString(lessons[i]), row.getText().toString());
		}
		click(s, R.id.study_back);
		assertTrue(s.isFinishing());
	}

	@Test
	public void inviteSharesTheLinkWithTheUid() {
		Activity a = open(login(), 2);
		click(a, R.id.askfriend_share);
		// Sharing goes through a chooser; the ACTION_SEND intent is held in its EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("悦享联盟-转发文章就能赚钱，每天5分钟，轻松月入万元，http://share.example/re/?par=10001",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void wechatEntryClosesItself() {
		assertTrue(start(WXEntryActivity.class).isFinishing());
	}

	@Test
	public void offlineScreenShowsTheNetworkDialogOnce() {
		MainTab main = login();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both mobile and Wi-Fi info cleared, the device reports no network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		int shown = ShadowDialog.getShownDialogs().size();
		open(main, 0);
		// Exactly one more dialog, so opening the screen shows the network alert once.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals("网络异常，请检查网络连接！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
