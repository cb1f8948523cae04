/*
 * Shows a fixed list of five tutorial titles taken from string resources, with no network request.
 * The titles array sets both the order and the number of rows. Each entry is resolved with
 * getString and bound to the titles view of study_item. A connectivity receiver is still
 * registered for the activity's lifetime.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.xs.util.NetState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新手学堂界面
 * */
public class StudyActivity extends Activity implements OnClickListener {
	private NetState netState;// 网络状态监听
	private Button study_back;// 返回键
	private ListView study_mylist;// 教程列表
	/**
	 * Adding or removing a resource id here changes the rows shown, and the loop and adapter adapt
	 * to the new length.
	 */
	private int[] titles = { R.string.one, R.string.two, R.string.three,
			R.string.four, R.string.five };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study);

		netState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		netState.onReceive(this, null);

		study_back = (Button) findViewById(R.id.study_back);
		study_mylist = (ListView) findViewById(R.id.study_mylist);

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// For example, five ids give five maps, each holding one key, titles, with the resolved
		// text.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("titles", getString(titles[i]));
			list.add(map);
		}
		// No item click listener is attached, so the list is display only.
		study_mylist.setAdapter(new SimpleAdapter(this, list, R.layout.study_item,
				new String[] { "titles" }, new int[] { R.id.titles }));

		study_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study_back:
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
