/*
 * Lets the user set a new password by typing it twice, while the username and key sent with it
 * come from the application object rather than from this screen. onClick checks that both entries
 * are non-empty and equal, then resetPassword posts them and turns the JSON "state" into a toast,
 * opening the login screen on success. Other buttons open the login or registration screens, and a
 * connectivity receiver lives from onCreate to onDestroy.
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
import com.xs.util.Tool;

import comn.xs.application.WeizhuanApp;

import net.tsz.afinal.FinalActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button xg_back;// 返回按钮
	private Button xg_registration;// 确定修改按钮
	private Button xg_login;// 已有账户，去登录
	private Button xg_register;// 立即注册按钮
	private EditText xg_password;// 新密码
	private EditText xg_newpass;//重复输入密码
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
		setContentView(R.layout.xiugaimima);
		
		netState=new  NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this,null);
		
		context = this;

		xg_back = (Button) findViewById(R.id.xg_back);
		xg_registration = (Button) findViewById(R.id.xg_registration);
		xg_login = (Button) findViewById(R.id.xg_login);
		xg_register = (Button) findViewById(R.id.xg_register);
		// The first new-password field is bound to the view whose id is xg_telephone.
		xg_password = (EditText) findViewById(R.id.xg_telephone);
		xg_newpass = (EditText) findViewById(R.id.xg_newpass);

		// 数据注入器
		FinalActivity.initInjectedView(this);
		
		//获取application实例
		wzApp=(WeizhuanApp) getApplication();
		System.out.println("NNNNNNNNNNNNNNNNNNNNNNN"+wzApp.getXg_username());

		xg_back.setOnClickListener(this);
		xg_registration.setOnClickListener(this);
		xg_login.setOnClickListener(this);
		xg_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xg_back://返回登录界面
			// Starts the login screen rather than calling finish, so this activity stays on the
			// back stack.
			startActivity(new Intent(context, LoginActivity.class));
			break;
		case R.id.xg_registration://确定修改
			String xg_password_new = xg_password.getText().toString().trim();//获取输入的新密码
			String xg_newpass_new = xg_newpass.getText().toString().trim();//获取第二次新密码
			// Empty checks come first, so an empty first entry is reported before the two entries
			// are compared.
			if (Tool.isEmpty(xg_password_new)) {
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if(Tool.isEmpty(xg_newpass_new)){
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else {
				// Compared after trimming and case-sensitively: "Abc1 " and "Abc1" match, "abc1"
				// and "Abc1" do not.
				if (xg_password_new.equals(xg_newpass_new)) {
				wzApp=(WeizhuanApp) getApplication();
				// Since both entries are equal here, sending the second one is the same as sending
				// the first.
				resetPassword(wzApp.getXg_username(),xg_newpass_new,wzApp.getXg_key());
				}else{
					Toast.makeText(context, "密码不同，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.xg_login://已有账户，去登录
			startActivity(new Intent(context, LoginActivity.class));
			break;
		case R.id.xg_register://立即注册
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重置密码接口请求
	 * @param tel
	 * @param _password
	 */
	private void resetPassword(String tel,String _password,String key){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
			params.put("username", tel);
			params.put("password", _password);
			params.put("key", key);
			System.out.println("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
			client.post(DateUtil.RESET_PASSWORD, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if(response==null){
						Toast.makeText(ResetPasswordActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
					}
					// A null reply only shows the toast above; this check keeps it from reaching
					// getInt.
					if(statusCode==200 && response!=null){
					try {
							// Only 1 and 2 produce messages; other states show nothing, and a
							// missing "state" throws JSONException, which is only printed.
							int x=response.getInt("state");
							if(x==1){
								//修改密码成功
								Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
								// The login screen is opened on top; this activity is not
								// finished.
								startActivity(new Intent(context,LoginActivity.class));
							}else if(x==2){
								//登陆失败
								Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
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
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
