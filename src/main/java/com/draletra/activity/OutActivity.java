/*
 * Offers a back button and a log-out button. Logging out clears the username, key and uid in the
 * shared application object, starts LoginActivity as the root of a fresh task, and finishes this
 * screen. A connectivity receiver is registered in onCreate and removed in onDestroy.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.xs.util.NetState;

import comn.xs.application.WeizhuanApp;

/**
 * 退出登录界面
 * */
public class OutActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button out_back;// 返回
	private Button out;// 退出登录
	private WeizhuanApp wzApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.out);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Invokes the receiver once immediately, without an intent.
		netState.onReceive(this, null);

		out_back = (Button) findViewById(R.id.out_back);
		out = (Button) findViewById(R.id.out);

		out_back.setOnClickListener(this);
		out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_back:
			finish();
			break;
		case R.id.out:
			// 清除登录用户的信息
			wzApp = (WeizhuanApp) getApplication();
			// These are the same three values LoginActivity sets on a successful login.
			wzApp.setUsername(null);
			wzApp.setKey(null);
			wzApp.setUid(null);
			// 登录页作为唯一的界面打开
			Intent intent = new Intent(this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK removes every activity in the current task, so back from
			// the login screen cannot reach MainTab or any other screen opened while logged in.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
