/*
 * Checks the money screens against the rows ServiceStub seeds: the earnings, commission and
 * ranking lists; a withdrawal that is recorded as under review and lowers the balance; and the
 * order in which the withdrawal form refuses bad input. Screens are reached from home-grid items
 * or tappable home areas and started with next().
 */
package com.draletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draletra.stub.ServiceStub;

import org.junit.Test;

public class MoneyTest extends AppTest {

	/** The home screen after login, once its balance has come in. */
	private static MainTab home() {
		MainTab main = login();
		waitFor(() -> text(main, R.id.user_money).length() > 0);
		return main;
	}

	/**
	 * Grid positions used here: 3 opens the withdrawal form, 4 the withdrawal records and 7 the
	 * ranking.
	 */
	private static Activity grid(MainTab main, int position) {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
		return next(main);
	}

	private static Activity tap(MainTab main, int id) {
		assertTrue(main.findViewById(id).performClick());
		return next(main);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the list, checks its size and gives the texts of its first row. */
	private static String row(Activity a, int list, int size, int... ids) {
		ListView lv = (ListView) a.findViewById(list);
		waitFor(() -> lv.getAdapter() != null);
		ListAdapter adapter = lv.getAdapter();
		assertEquals(size, adapter.getCount());
		// Builds row 0 with no view to reuse, and joins the given ids' texts, each followed by
		// '|'; three ids give "a|b|c|".
		View v = adapter.getView(0, null, lv);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void listsShowTheSeededRows() {
		MainTab main = home();
		assertEquals("2026-11-01|转发文章《新手入门》|12.50|", row(tap(main, R.id.ll_sum),
				R.id.sum_mylist, 2, R.id.sum_time, R.id.sum_way, R.id.sum_money));
		assertEquals("2026-11-03|徒弟转发提成|13900139000|3.20|", row(tap(main, R.id.ll_ask),
				R.id.ask_mylist, 1, R.id.ask_time, R.id.ask_way, R.id.ask_user, R.id.ask_money));
		assertEquals("1|" + ServiceStub.SEEDED_USER + "|20.50|", row(grid(main, 7),
				R.id.paihang_mylist, 1, R.id.paihang_num, R.id.paihang_user, R.id.paihang_money));
	}

	private static void ok(Activity a, String toast) {
		click(a, R.id.OK);
		waitForToast(toast);
	}

	/**
	 * Picks the amount by its button id, fills the name and the account twice to match, and uses
	 * the correct password, so only what a test then changes can fail.
	 */
	private static Activity fill(MainTab main, int amount) {
		Activity a = grid(main, 3);
		a.findViewById(amount).performClick();// 选金额
		type(a, R.id.zfb_username, "张三");
		type(a, R.id.zfb_usertelephone, "zs@example.com");
		type(a, R.id.zfb_usertelephoneAgain, "zs@example.com");
		type(a, R.id.zfb_weizhuanMima, ServiceStub.SEEDED_PASSWORD);
		return a;
	}

	@Test
	public void withdrawalIsRecordedAndLowersTheBalance() {
		MainTab main = home();
		Activity tixian = fill(main, R.id.thirty);
		// The form shows the balance loaded on the home screen.
		assertEquals("88.50", text(tixian, R.id.tixian_money));
		ok(tixian, "提现申请成功");
		assertTrue(tixian.isFinishing());
		String record = row(grid(main, 4), R.id.tixian_mylist, 1, R.id.tixian_way, R.id.tixian_pay,
				R.id.tixian_state);
		assertEquals("提现到支付宝 zs@example.com（张三）|30.00|审核中|", record);
		MainTab fresh = start(MainTab.class);
		// A new MainTab fetches the balance again: 88.50 minus 30.00 gives 58.50.
		waitFor(() -> "58.50".equals(text(fresh, R.id.user_money)));
	}

	@Test
	public void overBalanceWrongPasswordAndFormChecks() {
		MainTab main = home();
		Activity a = fill(main, R.id.twohundred);
		// 200 is over the 88.50 balance.
		ok(a, "余额不足");
		type(a, R.id.zfb_weizhuanMima, "654321");
		// The amount is still over the balance, yet the password toast shows, so a wrong password
		// is caught first.
		ok(a, "密码错误");
		type(a, R.id.zfb_weizhuanMima, "");
		ok(a, "请输入密码");
		// Each step breaks an earlier field while the later ones still fail, so the toast shows
		// which check comes first: amount, name, account, repeated account, then password.
		type(a, R.id.zfb_usertelephoneAgain, "zs");
		ok(a, "两次输入的账号不一致");
		type(a, R.id.zfb_usertelephone, "");
		ok(a, "请输入支付宝账号");
		type(a, R.id.zfb_username, "");
		ok(a, "请输入支付宝姓名");
		a = grid(main, 3);
		ok(a, "请选择提现金额");
	}
}
