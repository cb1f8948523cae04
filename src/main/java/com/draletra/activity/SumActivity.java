/*
 * Shows the user's earnings history as a list. onCreate registers a connectivity receiver and at
 * once posts the stored username and key to the earnings endpoint. On state 1 each element of the
 * reply's "list" array becomes a row of time, description and amount; on state 2 a toast is shown
 * and the login screen opened. The back button only finishes the activity.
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
 * 总收益界面
 * */
public class SumActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button sum_back;// 返回键
	private ListView sum_mylist;// 收益列表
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
		setContentView(R.layout.money_sum);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this, null);

		sum_back = (Button) findViewById(R.id.sum_back);
		sum_mylist = (ListView) findViewById(R.id.sum_mylist);

		context = this;

		wzApp = (WeizhuanApp) getApplication();
		// The list is requested once per onCreate; nothing on this screen refreshes it later.
		getSummoney(wzApp.getUsername(), wzApp.getKey());

		sum_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sum_back) {
			finish();
		}
	}

	/**
	 * 获取收益列表
	 * */
	private void getSummoney(String username, String key) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("key", key);

		client.post(DateUtil.MONEY_LIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A null reply only produces the toast; the check below keeps it from
						// being parsed.
						if (response == null) {
							// 数据异常
							Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT)
									.show();
						}
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200 && response != null) {
							try {
								int ret = response.getInt("state");
								if (ret == 1) {
									JSONArray jsonArray = response
											.getJSONArray("list");
									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									// Each row needs addtime, content and pay; if any element
									// lacks one, getString throws, the catch only prints it, and
									// no adapter is set, so the list stays as it was.
									for (int i = 0; i < jsonArray.length(); i++) {
										String addtime = jsonArray
												.getJSONObject(i).getString(
														"addtime");
										String content = jsonArray
												.getJSONObject(i).getString(
														"content");
										String money = jsonArray
												.getJSONObject(i).getString(
														"pay");
										// These keys must match the from-array given to
										// SimpleAdapter, which maps addtime, content and pay to
										// sum_time, sum_way and sum_money in that order.
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("addtime", addtime);
										map.put("content", content);
										map.put("pay", money);
										list.add(map);
									}
									SimpleAdapter adapter = new SimpleAdapter(
											context, list,
											R.layout.sum_items, new String[] {
													"addtime", "content", "pay" },
											new int[] { R.id.sum_time,
													R.id.sum_way,
													R.id.sum_money });
									// An empty array still sets an adapter, giving an empty list.
									sum_mylist.setAdapter(adapter);
								} else if (ret == 2) {
									// 登录失败
									Toast.makeText(context, "登录失败",
											Toast.LENGTH_SHORT).show();
									// Opens login without finishing this screen, so pressing back
									// returns to the unfilled list.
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
		// Releases the receiver registered in onCreate.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
