/*
 * Lets the user choose interest categories and saves the choice to the server. onCreate fetches
 * the category list with a GET, stores each entry's id and name in list, and builds one CheckBox
 * per entry in Btn, laid out in a five-column grid, so Btn[i] matches list.get(i). The select-all,
 * clear and confirm buttons act on Btn, and confirm joins the checked ids into a comma string for
 * saveXingqu, which opens MainTab and finishes on success. A NetState receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;

import comn.xs.application.WeizhuanApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XingquActivity extends Activity implements View.OnClickListener {
	private NetState receiver;// 网络状态监听
	private Button xq_back, xq_all, xq_cancle, xq_sure;
	private LinearLayout ll;
	private Context context;
	private WeizhuanApp wzApp;
	/**
	 * Set on the first successful 200 response, so list and the checkbox grid are built only once.
	 */
	private boolean isok;
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Ids of the checked boxes, rebuilt on each confirm tap.
	 */
	private List<Integer> li = new ArrayList<Integer>();
	/**
	 * Stays null until the list response arrives, which is why every onClick loop tests it before
	 * use.
	 */
	private CheckBox Btn[];

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xingqu);
		receiver = new NetState();

		IntentFilter filter = new IntentFilter();
		// 系统网络连接状态发生改变的action
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(receiver, filter);

		// Runs one check at once so an alert appears immediately when offline; NetState never
		// reads the intent, so null is accepted.
		receiver.onReceive(this, null);

		context = this;
		xq_back = (Button) findViewById(R.id.xq_back);
		xq_all = (Button) findViewById(R.id.xq_all);
		xq_cancle = (Button) findViewById(R.id.xq_cancle);
		xq_sure = (Button) findViewById(R.id.xq_sure);
		ll = (LinearLayout) findViewById(R.id.ll);
		xq_back.setOnClickListener(this);
		xq_all.setOnClickListener(this);
		xq_cancle.setOnClickListener(this);
		xq_sure.setOnClickListener(this);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(DateUtil.XINGQU, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body shows a toast and returns before the super call and all parsing.
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					if (isok == false) {
						isok = true;
						try {
							// The body must hold a "list" array whose items each carry "id" and
							// "name"; a missing key ends parsing in the catch below.
							JSONArray jsa = response.getJSONArray("list");

							for (int i = 0; i < jsa.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("id", jsa.getJSONObject(i).getString(
										"id"));
								map.put("name", jsa.getJSONObject(i).getString(
										"name"));
								list.add(map);
							}

							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);

							// Example with widthPixels 1080 and heightPixels 1920: bw is 1040, so
							// each box is (1040-50)/5 = 198 wide and 1920*5/100 = 96 high.
							int bw = dm.widthPixels - 40;
							// 每行5个，num为当前列号(1-5)，ka为当前行号
							int num = 5;
							// Starting num at 5 and ka at -1 makes the first pass wrap to column 1
							// of row 0.
							int ka = -1;
							RelativeLayout rl = new RelativeLayout(
									XingquActivity.this);
							Btn = new CheckBox[jsa.length()];
							for (int i = 0; i < jsa.length(); i++) {

								Btn[i] = (CheckBox) getLayoutInflater()
										.inflate(R.layout.checkbox,null);
								// Gives each box a distinct id from 2000 upward.
								Btn[i].setId(i + 2000);
								Btn[i].setText(list.get(i).get("name"));
								Btn[i].setTextColor(Color.WHITE);
								Btn[i].setTextSize(12);
								Btn[i].setGravity(Gravity.CENTER);
								Btn[i].setChecked(false);
								
								Btn[i].setBackgroundResource(R.drawable.checkbox_selector);
								RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
										(bw - 50) / 5, dm.heightPixels * 5 / 100);

								// Cycles num through 1 to 5; each wrap from 5 back to 1 moves down
								// one row.
								switch (num) {
								case 1:
									num = 2;
									break;
								case 2:
									num = 3;
									break;
								case 3:
									num = 4;
									break;
								case 4:
									num = 5;
									break;
								case 5:
									num=1;
									ka++;
								}
								// Columns are (1040-40)/5 = 200 apart in the example: column 1 at
								// 10, column 2 at 210, column 5 at 810.
								btParams.leftMargin = (bw - 40) / 5 * (num - 1) + 10;

								// Rows step by box height plus 5: in the example the sixth box, in
								// row 1, sits at (96+5)*1+10 = 111.
								btParams.topMargin = (dm.heightPixels * 5 / 100 + 5)
										* ka + 10;
								rl.addView(Btn[i], btParams);
								

							}
							// All boxes share one RelativeLayout, added to ll as a single child.
							ll.addView(rl);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xq_back:
			finish();
			break;
		case R.id.xq_all:
			for (int i = 0; Btn != null && i < Btn.length; i++) {
				Btn[i].setChecked(true);
			}
			break;
		case R.id.xq_cancle:
			for (int i = 0; Btn != null && i < Btn.length; i++) {
				Btn[i].setChecked(false);
			}
			break;
		case R.id.xq_sure:
			// Cleared first so ids from an earlier tap are not sent again.
			li.clear();
			for (int i = 0; Btn != null && i < Btn.length; i++) {
				if (Btn[i].isChecked()) {
					// Btn[i] was built from list.get(i), so this reads the id of the same entry.
					li.add(Integer.valueOf(list.get(i).get("id")));
				}
			}
			// With nothing checked, a toast asks for at least one item and no request is sent.
			if (li.size() == 0) {
				Toast.makeText(this, "请选择至少一项", Toast.LENGTH_SHORT).show();
				break;
			}
			String xq = listToString(li);
			wzApp = (WeizhuanApp) getApplication();
			saveXingqu(wzApp.getUsername(), wzApp.getKey(), xq);
			break;
		}
	}

	/**
	 * Posts username, key and the comma-joined id string; the reply's state field decides what
	 * happens next.
	 */
	private void saveXingqu(String username, String key, String xq) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("key", key);
		params.put("xq", xq);
		client.post(DateUtil.SAVE_XINGQU, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}
				super.onSuccess(statusCode, headers, response);
				try {
					if (statusCode == 200) {
						int state = response.getInt("state");
						// State 1 opens MainTab, records "tab2" in the app object and closes this
						// screen; 2 and 5 show toasts, and any other value does nothing.
						if (state == 1) {
							Intent i = new Intent(
									XingquActivity.this,
									MainTab.class);
							startActivity(i);
							wzApp = (WeizhuanApp) getApplication();
							wzApp.setChange("tab2");
							finish();

						} else if (state == 2) {
							Toast.makeText(context, "登陆失败",
									Toast.LENGTH_SHORT).show();
						} else if (state == 5) {
							Toast.makeText(context, "系统繁忙",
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
	 * Joins with commas and no spaces: [3, 7, 12] gives "3,7,12", an empty list gives "" and null
	 * gives null.
	 */
	public static String listToString(List<Integer> intList) {
		if (intList == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		// False only before the first value, so the result never starts with a comma.
		boolean flag = false;
		for (int value : intList) {
			if (flag) {
				result.append(",");
			} else {
				flag = true;
			}
			result.append(String.valueOf(value));
		}
		return result.toString();
	}

	/*
	 * 对列表中重复元素进行去重操作，返回去重后的新线性表
	 */
	public List<String> newList(List<String> li) {
		// Keeps the first occurrence of each string in input order, so ["a","b","a"] becomes
		// ["a","b"]; a new list is returned and the input is left as is.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < li.size(); i++) {
			String str = li.get(i);
			if (!list.contains(str))
				list.add(str);
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
