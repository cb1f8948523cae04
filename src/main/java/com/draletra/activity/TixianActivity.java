/*
 * Lets the user request a withdrawal of 30, 50, 100 or 200 and shows the balance held in the
 * shared application object. onClick checks for a chosen amount, a name, an account typed twice
 * identically and a password, stopping at the first failed check. It then posts these fields
 * together with the session username and key. The response state decides the outcome: 1 closes the
 * screen, 2 opens login, and 3 and 4 report a wrong password or an insufficient balance.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;
import com.xs.util.Tool;

import comn.xs.application.WeizhuanApp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 * */
public class TixianActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button tixian_back;// 返回键
	private TextView tixian_money;// 余额
	private RadioGroup radio;// 提现金额
	private EditText zfb_username;// 支付宝姓名
	private EditText zfb_usertelephone;// 支付宝账号
	private EditText zfb_usertelephoneAgain;// 再次输入支付宝账号
	private EditText zfb_weizhuanMima;// 密码
	private Button OK;// 确认提现
	private Context context;
	private WeizhuanApp wzApp;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tixian);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Runs the receiver once immediately with a null intent.
		netState.onReceive(this, null);

		tixian_back = (Button) findViewById(R.id.tixian_back);
		tixian_money = (TextView) findViewById(R.id.tixian_money);
		radio = (RadioGroup) findViewById(R.id.radio);
		zfb_username = (EditText) findViewById(R.id.zfb_username);
		zfb_usertelephone = (EditText) findViewById(R.id.zfb_usertelephone);
		zfb_usertelephoneAgain = (EditText) findViewById(R.id.zfb_usertelephoneAgain);
		zfb_weizhuanMima = (EditText) findViewById(R.id.zfb_weizhuanMima);
		OK = (Button) findViewById(R.id.OK);

		context = this;

		// 首页取到的余额
		wzApp = (WeizhuanApp) getApplication();
		// Read once at creation and not refreshed while the screen stays open.
		tixian_money.setText(wzApp.getMoneypay());

		tixian_back.setOnClickListener(this);
		OK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_back:
			finish();
			break;
		case R.id.OK:
			String money = null;// 选择的提现金额
			// Maps the checked radio button to an amount string. With nothing checked,
			// getCheckedRadioButtonId returns -1, no case matches, and money stays null for the
			// first check below to catch.
			switch (radio.getCheckedRadioButtonId()) {
			case R.id.thirty:
				money = "30";
				break;
			case R.id.fifth:
				money = "50";
				break;
			case R.id.hundred:
				money = "100";
				break;
			case R.id.twohundred:
				money = "200";
				break;
			}
			String name = zfb_username.getText().toString().trim();
			String account = zfb_usertelephone.getText().toString().trim();
			String accountAgain = zfb_usertelephoneAgain.getText().toString().trim();
			String password = zfb_weizhuanMima.getText().toString().trim();
			// For example, 50 is chosen, a name is filled, and the account is typed as two
			// different strings: the third check fails, the mismatch toast shows, and nothing is
			// sent.
			if (money == null) {
				Toast.makeText(context, "请选择提现金额", Toast.LENGTH_SHORT).show();
			} else if (Tool.isEmpty(name)) {
				Toast.makeText(context, "请输入支付宝姓名", Toast.LENGTH_SHORT).show();
			} else if (Tool.isEmpty(account)) {
				Toast.makeText(context, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
			} else if (!account.equals(accountAgain)) {
				Toast.makeText(context, "两次输入的账号不一致", Toast.LENGTH_SHORT).show();
			} else if (Tool.isEmpty(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				// The username and key come from the login session, while the password typed here
				// is sent separately for the server to check.
				tixian(wzApp.getUsername(), wzApp.getKey(), money, name, account,
						password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提现请求
	 * */
	private void tixian(String username, String key, String money,
			String name, String account, String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("key", key);
		// The amount goes out as the chosen string, for example 100.
		params.put("money", money);
		params.put("name", name);
		params.put("account", account);
		params.put("password", password);

		client.post(DateUtil.TIXIAN, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body shows a toast without returning. The check below then skips parsing.
				if (response == null) {
					// 数据异常
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200 && response != null) {
					try {
						int ret = response.getInt("state");
						// Only state 1 closes the screen. States 3 and 4 leave the form filled for
						// another try, and any other state shows nothing.
						if (ret == 1) {
							Toast.makeText(context, "提现申请成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else if (ret == 2) {
							// 登录失败
							Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT)
									.show();
							// Opens login on top without finishing, so back returns to this form.
							startActivity(new Intent(context, LoginActivity.class));
						} else if (ret == 3) {
							Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT)
									.show();
						} else if (ret == 4) {
							Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver call from onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
