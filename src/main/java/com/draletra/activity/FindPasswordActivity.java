/*
 * Drives a two-step password recovery. The user first requests a verification code for a phone
 * number, then submits the number with the code. A correct code makes the server return a key,
 * which is stored with the number in the shared application object before ResetPasswordActivity is
 * started, so that order must hold. Both requests are asynchronous POSTs that report results with
 * toasts, and a connectivity receiver lives from onCreate to onDestroy.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;
import com.xs.util.TimeCountUtil;

import comn.xs.application.WeizhuanApp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面
 * */
public class FindPasswordActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button find_back;// 返回上一层
	private EditText find_telephone;// 输入手机号码
	private EditText find_cost;// 验证码
	private Button find_sendcost;// 发送验证码
	private Button find_registration;// 确定
	private Button find_login;// 已有账户，去登录页面
	private Button find_register;// 立即注册
	private Context context;
	private WeizhuanApp wzApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_mima);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this, null);

		context = this;

		find_back = (Button) findViewById(R.id.find_back);
		find_sendcost = (Button) findViewById(R.id.find_sendcost);
		find_registration = (Button) findViewById(R.id.find_registration);
		find_login = (Button) findViewById(R.id.find_login);
		find_register = (Button) findViewById(R.id.find_register);

		find_telephone = (EditText) findViewById(R.id.find_telephone);
		find_cost = (EditText) findViewById(R.id.find_cost);

		find_back.setOnClickListener(this);
		find_sendcost.setOnClickListener(this);
		find_registration.setOnClickListener(this);
		find_login.setOnClickListener(this);
		find_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, including back, so each branch sees the trimmed
		// text as it stands at that moment.
		String telephone = find_telephone.getText().toString().trim();// 输入的手机号
		String _cost = find_cost.getText().toString().trim();// 输入的验证码

		switch (v.getId()) {
		case R.id.find_back:
			finish();
			break;
		case R.id.find_sendcost:
			// The format check is RegisterActivity.isMobileNO, the same one the login screen uses.
			if (!RegisterActivity.isMobileNO(telephone)) {
				Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_LONG).show();
			} else {
				// 发送验证码后，按钮一直处于不可点击状态，30秒后才可点击
				TimeCountUtil timeCountUtil = new TimeCountUtil(this, 30000, 1000, find_sendcost);
				timeCountUtil.start();// 开始
				findCost(telephone);// 向号码发送验证码
			}
			break;
		case R.id.find_registration:
			// No local check on the number or code here. Whatever was typed, even empty, is sent
			// and left to the server to judge.
			findPassword(telephone, _cost);
			break;
		case R.id.find_login:
			startActivity(new Intent(context, LoginActivity.class));
			break;
		case R.id.find_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 向找回密码的手机发送验证码
	 * */
	private void findCost(String tel) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// tel is the only parameter, and the server answers with a state field.
		params.put("tel", tel);

		client.post(DateUtil.FINDCOST, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body shows a toast without returning. The combined check below then skips
				// parsing.
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				try {
					if (statusCode == 200 && response != null) {
						int ret = response.getInt("state");
						// State 1 and state 2 each show a toast. Any other state, or a status
						// other than 200, shows nothing.
						if (ret == 1) {
							// 验证码已发送
							Toast.makeText(context, "验证码已发送",
									Toast.LENGTH_SHORT).show();
						} else if (ret == 2) {
							// 手机号未注册
							Toast.makeText(context, "手机号未注册",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 找回密码请求：验证码正确后保存手机号和key，去重设密码
	 * */
	private void findPassword(final String tel, String _cost) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The phone number is sent under the username key, as login does.
		params.put("username", tel);
		params.put("checkCode", _cost);

		client.post(DateUtil.FIND_MIMA, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				try {
					if (statusCode == 200 && response != null) {
						int ret = response.getInt("state");
						// Unlike the code request, every state other than 1 is reported as a wrong
						// code.
						if (ret == 1) {
							// ResetPasswordActivity从application读取手机号和key
							wzApp = (WeizhuanApp) getApplication();
							// The username is stored before key is read. If key is missing,
							// getString throws, the catch skips starting ResetPasswordActivity,
							// and only the username has been set.
							wzApp.setXg_username(tel);
							wzApp.setXg_key(response.getString("key"));
							startActivity(new Intent(context,
									ResetPasswordActivity.class));
						} else {
							// 验证码不正确
							Toast.makeText(context, "验证码不正确",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
