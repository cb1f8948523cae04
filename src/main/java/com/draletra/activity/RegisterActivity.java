/*
 * Drives account sign-up by phone number: one button asks the server to text a code to the number,
 * another submits number, password, code and optional invite code. onClick reads all four fields,
 * validates them for the pressed button, then calls registerCost or registerRequest. Each of those
 * posts form parameters and maps the JSON "state" value to a toast. A successful registration
 * closes the screen, and the connectivity receiver registered in onCreate is released in
 * onDestroy.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.dialog.CustomDialog;
import com.xs.util.DateUtil;
import com.xs.util.NetState;
import com.xs.util.TimeCountUtil;
import com.xs.util.Tool;

import net.tsz.afinal.FinalActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * 
 * */
public class RegisterActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button register_back;// 返回上一层
	private EditText new_telephone;// 输入注册手机号码
	private EditText new_password;// 输入密码
	private EditText input_cost;// 验证码
	private EditText username_id;// 邀请码
	private Button sendcost;// 发送验证码
	private Button registration; // 立即注册
	private Button other;// 已有账户，去登录页面
	private Context context;
	/**
	 * Always false, so comparing isMobileNO(...) == flag is true exactly when the number fails
	 * validation.
	 */
	private boolean flag = false;
	private CustomDialog dialog;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this, null);

		context = this;

		register_back = (Button) findViewById(R.id.register_back);
		sendcost = (Button) findViewById(R.id.sendcost);
		registration = (Button) findViewById(R.id.registration);
		other = (Button) findViewById(R.id.other);

		new_telephone = (EditText) findViewById(R.id.new_telephone);
		new_password = (EditText) findViewById(R.id.new_password);
		input_cost = (EditText) findViewById(R.id.input_cost);
		username_id = (EditText) findViewById(R.id.username_id);

		// 数据注入器
		FinalActivity.initInjectedView(this);

		register_back.setOnClickListener(this);
		sendcost.setOnClickListener(this);
		registration.setOnClickListener(this);
		other.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so the send-code and register branches both see the same trimmed
		// values.
		String telephone = new_telephone.getText().toString().trim();//输入的手机号 
		String _password = new_password.getText().toString().trim();//输入要注册的密码
		String _cost = input_cost.getText().toString().trim();//输入的验证码
		String _par = username_id.getText().toString().trim();//获取邀请码

		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.sendcost:
			// An invalid number shows a toast and neither starts the countdown nor sends any
			// request.
			if (isMobileNO(telephone) == flag) {
				Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
			} else {
				//发送验证码后，按钮一直处于不可点击状态，30秒后才可点击
				TimeCountUtil timeCountUtil = new TimeCountUtil(this, 30000, 1000,sendcost);
				// The countdown starts before the request is sent and runs whether or not the
				// server accepts it.
				timeCountUtil.start();//开始
				
				registerCost(telephone);//向号码发送验证码
			}
			break;
		case R.id.registration:
			// Checks run in this order and stop at the first failure, so a bad number is reported
			// even if the password is also empty.
			if (isMobileNO(telephone) == flag) {// 匹配手机号
				Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
			}else if (Tool.isEmpty(_password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if (Tool.isEmpty(_cost)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if (_cost.length() != 6) {
				Toast.makeText(context, "请输入正确验证码", Toast.LENGTH_SHORT).show();
			}else {
				// The invite code is passed as entered, with no check of its own.
				registerRequest(telephone, _password, _cost, _par);
			}
			break;
		case R.id.other:
			// Opens the login screen without finishing this one, so back returns here.
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 向注册手机发送验证码
	 * */
	private void registerCost(String tel) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tel", tel);

		client.post(DateUtil.REGISTERCOST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A null reply shows "数据异常" and then falls through. The check below
						// skips it.
						if (response == null) {
							Toast.makeText(RegisterActivity.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(statusCode, headers, response);
						try {
							if (statusCode == 200 && response != null) {
								// States 1 to 5 each map to one toast; any other value is ignored,
								// and a missing "state" throws JSONException, which is only
								// printed.
								int ret = response.getInt("state");//state状态码
								if (ret == 1) {
									// 验证码已发送
									Toast.makeText(RegisterActivity.this,
											"验证码已发送", Toast.LENGTH_SHORT)
											.show();
								} else if (ret == 2) {
									// 手机号已存在
									Toast.makeText(RegisterActivity.this,
											"手机号已存在", Toast.LENGTH_SHORT)
											.show();
								} else if (ret == 3) {
									// 频繁操作请稍后再试
									Toast.makeText(RegisterActivity.this,
											"频繁操作请稍后再试", Toast.LENGTH_SHORT)
											.show();
								} else if (ret == 4) {
									// 验证码短信发送失败
									Toast.makeText(RegisterActivity.this,
											"验证码短信发送失败", Toast.LENGTH_SHORT)
											.show();
								} else if(ret==5){
									
									Toast.makeText(RegisterActivity.this,
											"同一IP地址只能发送5条信息", Toast.LENGTH_SHORT)
											.show();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 注册请求 RegisterRequest
	 * */
	private  void registerRequest(String tel, String _password,String _cost,String _par) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", tel);
		params.put("password", _password);
		params.put("checkCode", _cost);
		// 邀请码即邀请人的uid，与推广链接的par参数同名
		params.put("par", _par);

		client.post(DateUtil.REGISTER, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response == null) {
					Toast.makeText(RegisterActivity.this, "数据异常",
							Toast.LENGTH_SHORT).show();
				}
				try {
					// The codes differ from the send-code reply: here 1 means the name is taken, 3
					// a wrong code, 4 success and 5 failure, while 2 and any other value show
					// nothing.
					if (statusCode == 200 && response != null) {
						int ret = response.getInt("state");
						if (ret == 1) {
							// 用户名已存在
							Toast.makeText(RegisterActivity.this, "用户名已存在",
									Toast.LENGTH_SHORT).show();
						} else if (ret == 3) {
							// 验证码不正确
							Toast.makeText(RegisterActivity.this, "验证码不正确",
									Toast.LENGTH_SHORT).show();
						} else if (ret == 4) {
							// The key and uid are read but not kept; if either is missing,
							// getString throws JSONException, which skips the toast and finish
							// below.
							response.getString("key");
							response.getString("uid");
							Toast.makeText(RegisterActivity.this, "注册成功",
									Toast.LENGTH_SHORT).show();
							// Closing the screen returns the user to whatever activity started it.
							finish();
						} else if (ret == 5) {
							Toast.makeText(RegisterActivity.this, "注册失败",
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
	 * 判断手机号是否输入正确
	 * 
	 */
	public static boolean isMobileNO(String mobiles) {
		// Whole-string match for eleven digits starting with 1 then 3, 5 or 8: "13812345678"
		// passes, "12812345678" fails at the second digit and "1381234567" is one digit short.
		String telRegex = "[1][358]\\d{9}";
		// Null or empty input returns false before the regex, so matches is never called on null.
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * 清空EditView里内容
	 */

	public void clear() {
		// Resets all four input fields to empty text.
		new_telephone.setText("");
		new_password.setText("");
		input_cost.setText("");
		username_id.setText("");
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
