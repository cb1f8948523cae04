/*
 * Stand-in for the app's HTTP service (the URLs of com.xs.util.DateUtil), which can't be had here.
 * JDK only: an HTTPS server on port 443 of the address that stubs/hosts gives the service, with its
 * certificate in stubs/service.p12 (surefire names it as the JVM's key and trust store), and with
 * in-memory state, seeded with one account, its earnings, commission and a menu of interests with
 * their articles. Every reply is JSON computed from that state. An SMS code is "sent" by keeping it
 * in the outbox, where a test can read it, and by printing it.
 */
package com.draletra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class ServiceStub {
	public static final String SEEDED_USER = "13800138000";
	public static final String SEEDED_PASSWORD = "123456";

	/** The last code sent to each number. */
	public static final Map<String, String> outbox = new HashMap<String, String>();
	/** The feedback received: username, feed_type, content. */
	public static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final String[][] MENU = { { "1", "科技" }, { "2", "财经" }, { "3", "娱乐" },
			{ "4", "体育" }, { "5", "健康" } };
	private static HttpsServer server;
	private static int nextUid;

	static class Account {
		String username, password, key, uid;
		double balance;
		List<Map<String, Object>> earnings = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> commissions = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
		List<String> interests = new ArrayList<String>();

		double total(List<Map<String, Object>> rows) {
			double sum = 0;
			for (Map<String, Object> row : rows) {
				sum += Double.parseDouble((String) row.get("pay"));
			}
			return sum;
		}
	}

	/** Starts the server once and seeds its state. */
	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (server == null) {
			// The service's host, as the hosts setting (stubs/hosts) points it at this machine.
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("z.service.example"), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server.createContext("/api/", ServiceStub::handle);
			server.start();
		}
		reset();
	}

	/** Back to the seeded state. */
	public static synchronized void reset() {
		outbox.clear();
		feedback.clear();
		accounts.clear();
		nextUid = 10001;
		Account a = newAccount(SEEDED_USER, SEEDED_PASSWORD);
		a.balance = 88.5;
		a.earnings.add(row("addtime", "2026-11-01", "content", "转发文章《新手入门》", "pay", "12.50"));
		a.earnings.add(row("addtime", "2026-11-02", "content", "转发文章《理财小知识》", "pay", "8.00"));
		a.commissions.add(row("addtime", "2026-11-03", "content", "徒弟转发提成", "username",
				"13900139000", "pay", "3.20"));
	}

	private static Account newAccount(String username, String password) {
		Account a = new Account();
		a.username = username;
		a.password = password;
		a.uid = String.valueOf(nextUid++);
		accounts.put(username, a);
		return a;
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static String newKey() {
		return Long.toHexString(random.nextLong());
	}

	private static String newCode(String tel) {
		String code = String.format("%06d", random.nextInt(1000000));
		outbox.put(tel, code);
		System.out.println("[service stub] SMS to " + tel + ": " + code);
		return code;
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> p = parse(query == null ? body : query + "&" + body);
		String path = exchange.getRequestURI().getPath().replaceAll("^/api/|/$", "");
		Map<String, Object> reply;
		synchronized (ServiceStub.class) {
			reply = answer(path, p);
		}
		byte[] out = (reply == null ? "{\"state\":404}" : json(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, Object> answer(String path, Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		boolean authed = a != null && a.key != null && a.key.equals(p.get("key"));
		switch (path) {
		case "yzm":
			if (accounts.containsKey(p.get("tel"))) {
				return row("state", 2);
			}
			newCode(p.get("tel"));
			return row("state", 1);
		case "yzm2":
			if (!accounts.containsKey(p.get("tel"))) {
				return row("state", 2);
			}
			newCode(p.get("tel"));
			return row("state", 1);
		case "reg":
			if (a != null) {
				return row("state", 1);
			}
			if (!codeMatches(p)) {
				return row("state", 3);
			}
			a = newAccount(p.get("username"), p.get("password"));
			a.key = newKey();
			return row("state", 4, "key", a.key, "uid", a.uid);
		case "login":
			if (a == null || !a.password.equals(p.get("password"))) {
				return row("state", 2);
			}
			a.key = newKey();
			return row("state", 1, "key", a.key, "uid", a.uid);
		case "repassword":
			if (a == null || !codeMatches(p)) {
				return row("state", 3);
			}
			a.key = newKey();
			return row("state", 1, "key", a.key);
		case "editpassword":
			if (!authed) {
				return row("state", 2);
			}
			a.password = p.get("password");
			return row("state", 1);
		case "money":
			if (!authed) {
				return row("state", 2);
			}
			return row("state", 1, "moneypay", money(a.balance), "money", money(a.total(a.earnings)),
					"ticheng", money(a.total(a.commissions)));
		case "moneylist":
			return authed ? row("state", 1, "list", a.earnings) : row("state", 2);
		case "tichenglist":
			return authed ? row("state", 1, "list", a.commissions) : row("state", 2);
		case "paylist":
			return authed ? row("state", 1, "list", a.withdrawals) : row("state", 2);
		case "pay":
			if (!authed) {
				return row("state", 2);
			}
			if (!a.password.equals(p.get("password"))) {
				return row("state", 3);
			}
			double amount = Double.parseDouble(p.get("money"));
			if (amount > a.balance) {
				return row("state", 4);
			}
			a.balance -= amount;
			a.withdrawals.add(row("addtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
					"content", "提现到支付宝 " + p.get("account") + "（" + p.get("name") + "）", "pay",
					money(amount), "state", "审核中"));
			return row("state", 1);
		case "ranking":
			List<Account> ranked = new ArrayList<Account>(accounts.values());
			ranked.sort((x, y) -> Double.compare(y.total(y.earnings), x.total(x.earnings)));
			List<Map<String, Object>> ranking = new ArrayList<Map<String, Object>>();
			for (Account r : ranked) {
				ranking.add(row("username", r.username, "money", money(r.total(r.earnings))));
			}
			return row("state", 1, "list", ranking);
		case "fk":
			if (!authed) {
				return row("state", 2);
			}
			feedback.add(row("username", a.username, "feed_type", p.get("feed_type"), "content",
					p.get("content")));
			return row("state", 1);
		case "menu":
			return row("state", 1, "list", channels(null));
		case "savexq":
			if (!authed) {
				return row("state", 2);
			}
			a.interests.clear();
			for (String id : p.get("xq").split(",")) {
				a.interests.add(id.trim());
			}
			return row("state", 1);
		case "xq":
			for (Account u : accounts.values()) {
				if (u.uid.equals(p.get("uid"))) {
					return row("state", 1, "list", channels(u.interests));
				}
			}
			return row("state", 1, "list", channels(new ArrayList<String>()));
		case "list":
			List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();
			for (String[] channel : MENU) {
				if ("0".equals(p.get("id")) || channel[0].equals(p.get("id"))) {
					for (int i = 1; i <= 2; i++) {
						articles.add(row("title", channel[1] + "头条" + i, "content",
								channel[1] + "频道的第" + i + "篇文章，转发即可赚钱"));
					}
				}
			}
			return row("state", 1, "list", articles);
		default:
			return null;
		}
	}

	private static boolean codeMatches(Map<String, String> p) {
		String code = outbox.get(p.get("username"));
		return code != null && code.equals(p.get("checkCode"));
	}

	/** The menu's entries, or those whose ids are given. */
	private static List<Map<String, Object>> channels(List<String> ids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] channel : MENU) {
			if (ids == null || ids.contains(channel[0])) {
				list.add(row("id", channel[0], "name", channel[1]));
			}
		}
		return list;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':')
						.append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
