/*
 * Checks a phone number and password, posts them to the login endpoint, and on success stores the
 * username, key and uid in the shared application object before opening MainTab and finishing. The
 * other screens here read these values to sign their requests or build the invite text, so this is
 * where that session state is written. A progress dialog covers the request and is cancelled in
 * both the success and failure callbacks.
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
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;
import com.xs.util.ProgressUtils;
import com.xs.util.Tool;

import comn.xs.application.WeizhuanApp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * */
public class LoginActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private EditText user_telephonelogin;// 手机号
	private EditText user_passwordlogin;// 密码
	private Button login;// 登录
	private Button register;// 注册
	private Button find_mima;// 忘记密码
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
		setContentView(R.layout.login);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Runs the receiver once right away with a null intent.
		netState.onReceive(this, null);

		context = this;

		user_telephonelogin = (EditText) findViewById(R.id.user_telephonelogin);
		user_passwordlogin = (EditText) findViewById(R.id.user_passwordlogin);
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		find_mima = (Button) findViewById(R.id.find_mima);

		login.setOnClickListener(this);
		register.setOnClickListener(this);
		find_mima.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String telephone = user_telephonelogin.getText().toString().trim();// 输入的手机号
			String password = user_passwordlogin.getText().toString().trim();// 输入的密码
			// Checks run in order and stop at the first failure: phone format first, then an empty
			// password.
			if (!RegisterActivity.isMobileNO(telephone)) {
				Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
			} else if (Tool.isEmpty(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog shown here stays up until one of the handler callbacks cancels it.
				ProgressUtils.showProgressDialog(context, null);// 显示加载对话框
				loginRequest(telephone, password);
			}
			break;
		case R.id.register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.find_mima:
			startActivity(new Intent(context, FindPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 登录请求
	 * */
	private void loginRequest(final String tel, String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", tel);
		params.put("password", password);

		client.post(DateUtil.LOGIN, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Cancelled first so the dialog closes on every success path, including a null
				// body or a JSON error.
				ProgressUtils.cancelProgressDialog();// 取消对话框
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				try {
					if (statusCode == 200 && response != null) {
						int ret = response.getInt("state");
						// The username is the typed number, not a value from the response. Key and
						// uid come from the server, and if either is missing getString throws and
						// the catch skips opening MainTab.
						if (ret == 1) {
							// 登录成功，保存用户信息
							wzApp = (WeizhuanApp) getApplication();
							wzApp.setUsername(tel);
							wzApp.setKey(response.getString("key"));
							wzApp.setUid(response.getString("uid"));
							startActivity(new Intent(context, MainTab.class));
							// Finishing removes the login screen, so back from MainTab does not
							// return to it.
							finish();
						} else if (ret == 2) {
							Toast.makeText(context, "用户名或密码错误",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Only this JSONObject failure overload is overridden. It cancels the dialog and shows
			// a network error toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// 取消对话框
				ProgressUtils.cancelProgressDialog();
				Toast.makeText(context, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
