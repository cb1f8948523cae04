/*
 * Keeps the logged-in user's state on the Application object, so every screen reads and writes the
 * same values through these getters and setters. onCreate also publishes the application context
 * in a static field. Logging out leaves username, key and uid null, as AccountTest checks.
 */
package comn.xs.application;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application：保存登录用户的信息
 * */
public class WeizhuanApp extends Application {
	/**
	 * Null until onCreate runs; it holds the application context, not an activity.
	 */
	public static Context context;
	private String username;// 登录的手机号
	private String key;// 登录后服务器返回的key
	private String uid;// 用户id
	private String xg_username;// 找回密码的手机号
	private String xg_key;// 找回密码返回的key
	/**
	 * Kept as text; after login, HomeTest waits for it to turn non-null once the home screen's
	 * balance reply arrives.
	 */
	private String moneypay;// 余额
	private String change;// 为"tab2"时首页打开开始赚钱

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getXg_username() {
		return xg_username;
	}

	public void setXg_username(String xg_username) {
		this.xg_username = xg_username;
	}

	public String getXg_key() {
		return xg_key;
	}

	public void setXg_key(String xg_key) {
		this.xg_key = xg_key;
	}

	public String getMoneypay() {
		return moneypay;
	}

	public void setMoneypay(String moneypay) {
		this.moneypay = moneypay;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}
}
