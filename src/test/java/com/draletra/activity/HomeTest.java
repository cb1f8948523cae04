/*
 * Checks the tabbed main screen after login: the home page's uid and balances, that switching tabs
 * keeps the same page view, grid items that switch tabs or open screens, replies that arrive after
 * the screen is destroyed, channel tabs rebuilt for a recreated fragment view, and interests saved
 * in XingquActivity becoming channel tabs with their own article lists. shown() finds the current
 * page as the one visible child of content_layout. Like the other tests, it waits on the main
 * looper for replies.
 */
package com.draletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draletra.stub.ServiceStub;
import com.xs.adapter.PageFragmentAdapter;

import comn.xs.application.WeizhuanApp;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The page that MainTab shows: the one visible child of content_layout. */
	static View shown(MainTab main) {
		// Idles first, so pending fragment transactions finish before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_layout);
		View page = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Fails if two pages are visible at once. If none is visible, it returns null.
				assertNull(page);
				page = content.getChildAt(i);
			}
		}
		return page;
	}

	@Test
	public void homeShowsUidAndBalancesAndTabsKeepTheirPages() {
		MainTab main = login();
		View home = shown(main);
		// The balance arrives asynchronously; the wait ends once user_money holds any text.
		waitFor(() -> text(home, R.id.user_money).length() > 0);
		assertEquals("10001", text(home, R.id.user_id));
		assertEquals("88.50", text(home, R.id.user_money));
		assertEquals("20.50", text(home, R.id.money_sum));
		assertEquals("3.20", text(home, R.id.money_ask));

		click(main, R.id.tab_three);
		View three = shown(main);
		assertEquals("10001", text(three, R.id.shoutu_uid));
		// The invite link carries the uid as its "par" parameter.
		assertTrue(text(three, R.id.shoutu_lianjie).endsWith("par=10001"));
		click(main, R.id.tab_one);
		// assertSame proves tab one reuses its view, so the balance already loaded is still shown
		// without a new request.
		assertSame(home, shown(main));
		assertEquals("88.50", text(home, R.id.user_money));
	}

	@Test
	public void gridItemsSwitchTabsOrOpenScreens() {
		MainTab main = login();
		GridView grid = (GridView) shown(main).findViewById(R.id.gridView);
		// performItemClick takes position and id: item 1 switches to the channel tab (found by
		// rgChannel), item 6 switches to the invite tab (shoutu_uid), and item 7 starts
		// PaihangActivity.
		grid.performItemClick(null, 1, 1);
		assertTrue(shown(main).findViewById(R.id.rgChannel) != null);
		click(main, R.id.tab_one);
		// The grid reference is still valid because tab one keeps its view.
		grid.performItemClick(null, 6, 6);
		assertTrue(shown(main).findViewById(R.id.shoutu_uid) != null);
		grid.performItemClick(null, 7, 7);
		assertEquals(PaihangActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void repliesAfterTheHomeIsClosedAreTakenWithoutACrash() {
		WeizhuanApp app = (WeizhuanApp) login().getApplication();
		waitFor(() -> app.getMoneypay() != null);
		// Cleared so the later wait can only pass once a new reply sets it again.
		app.setMoneypay(null);
		RadioGroup channels;
		// Holding the stand-in's lock keeps its replies back until the home is closed.
		synchronized (ServiceStub.class) {
			// A second MainTab, built directly with no new login.
			ActivityController<MainTab> c = Robolectric.buildActivity(MainTab.class).setup();
			click(c.get(), R.id.tab_two);
			channels = (RadioGroup) shown(c.get()).findViewById(R.id.rgChannel);
			// Destroyed while the lock still holds the replies back, so they must be applied to a
			// closed screen without throwing.
			c.pause().stop().destroy();
		}
		// The detached channel group still receives its single tab.
		waitFor(() -> app.getMoneypay() != null && channels.getChildCount() == 1);
	}

	@Test
	public void channelTabsAreBuiltAgainForANewView() {
		MainTab main = login();
		click(main, R.id.tab_two);
		waitFor(() -> ((RadioGroup) shown(main).findViewById(R.id.rgChannel)).getChildCount() == 1);
		FragmentManager manager = main.getSupportFragmentManager();
		Fragment two = manager.findFragmentById(R.id.content_layout);
		// Detaching and attaching again destroys and recreates the fragment's view, and the new
		// rgChannel must be filled again with just the recommended tab.
		manager.beginTransaction().detach(two).commit();
		shadowOf(Looper.getMainLooper()).idle();
		manager.beginTransaction().attach(two).commit();
		RadioGroup channels = (RadioGroup) shown(main).findViewById(R.id.rgChannel);
		waitFor(() -> channels.getChildCount() == 1);
		assertEquals("推荐", ((TextView) channels.getChildAt(0)).getText().toString());
	}

	private static XingquActivity openXingqu(MainTab main) {
		click(main, R.id.tab_two);
		shown(main).findViewById(R.id.start_right).performClick();
		XingquActivity xingqu = (XingquActivity) next(main);
		// Waits until the checkbox with id 2004 has been added, since the boxes appear after the
		// screen starts.
		waitFor(() -> xingqu.findViewById(2004) != null);
		return xingqu;
	}

	@Test
	public void savedInterestsBecomeChannelTabsWithTheirArticles() {
		XingquActivity xingqu = openXingqu(login());
		click(xingqu, R.id.xq_all);
		// Select-all followed by cancel must leave the boxes unchecked.
		click(xingqu, R.id.xq_cancle);
		assertTrue(!((CheckBox) xingqu.findViewById(2004)).isChecked());
		xingqu.findViewById(2000).performClick();// 科技
		xingqu.findViewById(2001).performClick();// 财经
		click(xingqu, R.id.xq_sure);
		waitFor(xingqu::isFinishing);

		MainTab main = (MainTab) next(xingqu);
		View two = shown(main);
		RadioGroup channels = (RadioGroup) two.findViewById(R.id.rgChannel);
		// Three tabs: the recommended one first, then the two saved interests in the order they
		// were picked.
		waitFor(() -> channels.getChildCount() == 3);
		ViewPager pager = (ViewPager) two.findViewById(R.id.vpNewsList);
		String[] names = { "推荐", "科技", "财经" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) channels.getChildAt(i)).getText().toString());
			channels.getChildAt(i).performClick();
			// Tapping a tab moves the pager to the same index.
			assertEquals(i, pager.getCurrentItem());
			// Idling lets the page's fragment create its view before its ListView is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) ((PageFragmentAdapter) pager.getAdapter()).getItem(i).getView()
					.findViewById(R.id.content_listview);
			waitFor(() -> list.getAdapter() != null);
			String title = (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("title");
			// The recommended page's first title starts with the first saved channel. The others
			// start with their own channel name, and they hold 10 and 2 rows.
			assertTrue(title, title.startsWith(i == 0 ? "科技" : names[i]));
			assertEquals(i == 0 ? 10 : 2, list.getAdapter().getCount());
		}
		pager.setCurrentItem(1);
		// The link also runs from pager to tabs: the checked radio button's id equals the page
		// index, 1 here.
		assertEquals(1, channels.getCheckedRadioButtonId());
	}

	@Test
	public void savingNoInterestShowsItsToast() {
		XingquActivity xingqu = openXingqu(login());
		click(xingqu, R.id.xq_sure);
		// Saving with nothing checked is refused at once, with no request.
		assertEquals("请选择至少一项", ShadowToast.getTextOfLatestToast());
	}
}
