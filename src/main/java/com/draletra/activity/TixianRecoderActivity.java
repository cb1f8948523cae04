/*
 * Lists the user's withdrawal records. onCreate reads the session username and key from the
 * application object and posts them once, and the handler turns each returned item into a row of
 * time, content, amount and status text. It follows the same request and binding pattern as the
 * commission list, differing in endpoint, row layout and the fourth field. A state of 2 opens the
 * login screen, and the connectivity receiver is unregistered in onDestroy.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;

import comn.xs.application.WeizhuanApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录界面
 * */
public class TixianRecoderActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button tixianrecoder_back;// 返回键
	private ListView tixian_mylist;// 提现记录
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
		setContentView(R.layout.tixian_recoder);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Invokes the receiver once right away without an intent.
		netState.onReceive(this, null);

		tixianrecoder_back = (Button) findViewById(R.id.tixianrecoder_back);
		tixian_mylist = (ListView) findViewById(R.id.tixian_mylist);

		// Kept for the anonymous handler, where this would refer to the handler rather than the
		// activity.
		context = this;

		wzApp = (WeizhuanApp) getApplication();
		// The rows arrive asynchronously, so the list is empty until the response is handled.
		getTixian(wzApp.getUsername(), wzApp.getKey());

		tixianrecoder_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixianrecoder_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取提现记录
	 * */
	private void getTixian(String username, String key) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("key", key);

		client.post(DateUtil.TIXIAN_RECODER, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (response == null) {
							// 数据异常
							Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT)
									.show();
						}
						super.onSuccess(statusCode, headers, response);
						// Parsing runs only for status 200 with a body. Other outcomes leave the
						// list empty.
						if (statusCode == 200 && response != null) {
							try {
								// Only states 1 and 2 are acted on, and other values are silently
								// ignored.
								int ret = response.getInt("state");
								if (ret == 1) {
									JSONArray jsonArray = response
											.getJSONArray("list");
									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									// For example, two returned records produce two maps and two
									// rows. One record missing any of the four keys throws and
									// leaves no adapter set.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray
												.getJSONObject(i);
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("addtime", item.getString("addtime"));
										map.put("content", item.getString("content"));
										map.put("pay", item.getString("pay"));
										// Each record's own state is shown as the text received,
										// separate from the response-level state checked above.
										map.put("state", item.getString("state"));
										list.add(map);
									}
									// Keys pair with view ids by position: addtime, content, pay
									// and state fill tixian_time, tixian_way, tixian_pay and
									// tixian_state.
									SimpleAdapter adapter = new SimpleAdapter(
											context, list,
											R.layout.tixian_items, new String[] {
													"addtime", "content",
													"pay", "state" },
											new int[] { R.id.tixian_time,
													R.id.tixian_way,
													R.id.tixian_pay,
													R.id.tixian_state });
									tixian_mylist.setAdapter(adapter);
								} else if (ret == 2) {
									// 登录失败
									Toast.makeText(context, "登录失败",
											Toast.LENGTH_SHORT).show();
									// Starts login without finishing this activity, so back
									// returns here.
									startActivity(new Intent(context,
											LoginActivity.class));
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
		// Matches the registration made in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
