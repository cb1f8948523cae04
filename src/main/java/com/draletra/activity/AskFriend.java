/*
 * Shows an invite screen with a back button and a share button. Sharing builds a plain-text
 * ACTION_SEND intent whose text ends with the current user's uid, read from the shared application
 * object, and offers it through a system chooser. A connectivity receiver is registered in
 * onCreate and removed again in onDestroy.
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
 * 邀请好友界面：分享收徒页的推广文字和链接
 * */
public class AskFriend extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button askfriend_back;// 返回键
	private Button askfriend_share;// 分享
	private WeizhuanApp wzApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.askfriend);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Invokes the receiver once right away with no intent, instead of waiting for the first
		// connectivity broadcast.
		netState.onReceive(this, null);

		askfriend_back = (Button) findViewById(R.id.askfriend_back);
		askfriend_share = (Button) findViewById(R.id.askfriend_share);

		askfriend_back.setOnClickListener(this);
		askfriend_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askfriend_back:
			finish();
			break;
		case R.id.askfriend_share:
			// 与收徒赚钱页（Fragment_three）的推广链接文字相同
			wzApp = (WeizhuanApp) getApplication();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The uid is appended as the par query value and comes from what LoginActivity stored.
			// Java string concatenation turns a null uid into the text null.
			intent.putExtra(Intent.EXTRA_TEXT, "悦享联盟-转发文章就能赚钱，每天5分钟，轻松月入万元，http://share.example/re/?par="+wzApp.getUid());
			startActivity(Intent.createChooser(intent, "邀请好友"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate. Without it the receiver stays
		// registered after the activity is gone.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
