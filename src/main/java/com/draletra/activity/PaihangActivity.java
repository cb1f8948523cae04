/*
 * Fetches a ranking with a parameterless GET and shows it as a numbered list. The handler turns
 * each list entry into a row with a rank derived from its position, the username and the money
 * value, then binds the rows through a SimpleAdapter. No credentials are sent here, yet a state of
 * 2 still opens the login screen. A connectivity receiver runs from onCreate to onDestroy.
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
import com.xs.util.DateUtil;
import com.xs.util.NetState;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转客排行界面
 * */
public class PaihangActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button paihang_back;// 返回键
	private ListView paihang_mylist;// 排行列表
	private Context context;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paihang);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this, null);

		paihang_back = (Button) findViewById(R.id.paihang_back);
		paihang_mylist = (ListView) findViewById(R.id.paihang_mylist);

		// Kept for the response handler, where this would refer to the anonymous handler.
		context = this;

		// The request fires before the back listener is set, and rows appear only once the
		// response arrives.
		getPaihang();

		paihang_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paihang_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取排行榜
	 * */
	private void getPaihang() {
		AsyncHttpClient client = new AsyncHttpClient();
		// No parameters are attached, so the result depends only on the endpoint.
		client.get(DateUtil.PAIHANG, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body shows a toast but does not return. The check below is what prevents
				// parsing.
				if (response == null) {
					// 数据异常
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200 && response != null) {
					try {
						int ret = response.getInt("state");
						if (ret == 1) {
							JSONArray jsonArray = response.getJSONArray("list");
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								// The rank comes from array order, not from the server: the entry
								// at index 0 shows 1 and index 4 shows 5, so the displayed order
								// is exactly the order received.
								map.put("num", String.valueOf(i + 1));// 名次从1开始
								map.put("username", item.getString("username"));
								map.put("money", item.getString("money"));
								list.add(map);
							}
							// Keys pair with view ids by position: num, username and money fill
							// paihang_num, paihang_user and paihang_money.
							SimpleAdapter adapter = new SimpleAdapter(context,
									list, R.layout.paihang_items, new String[] {
											"num", "username", "money" },
									new int[] { R.id.paihang_num,
											R.id.paihang_user,
											R.id.paihang_money });
							paihang_mylist.setAdapter(adapter);
						} else if (ret == 2) {
							// 登录失败
							Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT)
									.show();
							// Opens login without finishing this screen, so back returns to the
							// empty ranking.
							startActivity(new Intent(context, LoginActivity.class));
						}
					} catch (JSONException e) {
						// A malformed entry aborts the whole loop, and no adapter is set.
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
