/*
 * Channel browser: on every resume it posts the user's uid to DateUtil.GET_XINGQU. From the
 * returned list it builds a row of radio-button tabs inside a HorizontalScrollView and a ViewPager
 * of NewsFragment pages. A fixed first channel with id "0" always comes before the server's
 * channels. Tabs and pages stay in step by index: checking a tab moves the pager to the page with
 * that index, and selecting a page checks the matching tab and scrolls it to the screen centre.
 * start_right opens XingquActivity.
 */
package fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.draletra.activity.R;
import com.draletra.activity.XingquActivity;
import com.xs.adapter.PageFragmentAdapter;
import com.xs.util.DateUtil;
import com.xs.util.ProgressUtils;

import comn.xs.application.WeizhuanApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_two extends Fragment {
	private RadioGroup rgChannel = null;
	private ViewPager viewPager = null;
	private HorizontalScrollView hvChannel = null;
	private PageFragmentAdapter adapter = null;
	/**
	 * list, fragmentList and the children of rgChannel share indices, and each tab's view id
	 * equals its index. Index 0 is always the fixed channel.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private Context context;
	private Button start_right;
	private WeizhuanApp wzApp;
	private boolean isok;

	/**
	 * This runs on every resume, for example after returning from XingquActivity. isok lets only
	 * the first 200 response that parses build the tabs of this view, so later responses add nothing.
	 */
	@Override
	public void onResume() {
		wzApp = (WeizhuanApp) getActivity().getApplication();
		getXingqu(wzApp.getUid());
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View twoLayout = inflater.inflate(R.layout.start_makemoney, container, false);
		start_right = (Button) twoLayout.findViewById(R.id.start_right);
		rgChannel = (RadioGroup) twoLayout.findViewById(R.id.rgChannel);
		viewPager = (ViewPager) twoLayout.findViewById(R.id.vpNewsList);
		hvChannel = (HorizontalScrollView) twoLayout.findViewById(R.id.hvChannel);
		context = getActivity();
		// A new view has no tabs yet, so the next response builds them.
		isok = false;
		start_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, XingquActivity.class);                   
				startActivity(intent);  
			}
		});
		rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used directly as a page index; this only works because every tab's
				// id is set to its position.
				viewPager.setCurrentItem(checkedId);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				setTab(arg0);
			}
			// Centres the selected tab by scrolling to its midpoint minus half the screen width.
			// For example, left 800, width 120 and a screen width of 720 give 800 + 60 - 360 =
			// 500.
			private void setTab(int idx) {
				// Depends on the child order in rgChannel matching the page order.
				RadioButton rb = (RadioButton) rgChannel.getChildAt(idx);
				System.out.println(idx);
				rb.setChecked(true);
				int left = rb.getLeft();
				int width = rb.getMeasuredWidth();
				DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				int screenWidth = metrics.widthPixels;
				int len = left + width / 2 - screenWidth / 2;
				hvChannel.smoothScrollTo(len, 0);
			}
		});
		wzApp = (WeizhuanApp) getActivity().getApplication();
		return twoLayout;
	}
	/**
	 * Adds one tab per list entry, with id equal to the index. initViewPager below builds one page
	 * per entry with an empty argument bundle, so those pages carry no checkedId.
	 */
	private void initTab() {
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
					.inflate(R.layout.tab_rb, null);
			rb.setId(i);
			rb.setText(list.get(i).get("name"));
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rgChannel.addView(rb, params);
		}
	}
	private void initViewPager() {
		for (int i = 0; i < list.size(); i++) {
			NewsFragment frag = new NewsFragment();
			Bundle bundle = new Bundle();
			frag.setArguments(bundle);
			fragmentList.add(frag);
		}
		FragmentManager fragmentManager = getFragmentManager();
		adapter = new PageFragmentAdapter(fragmentManager, fragmentList);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Builds the tabs and pages from the server reply, but only while isok is false and the status
	 * is 200.
	 */
	private void getXingqu(String uid) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(DateUtil.GET_XINGQU,params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(response==null){
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}

				super.onSuccess(statusCode, headers, response);

				// isok is set once the tabs are built, so a JSONException leaves the next resume
				// to try again from an empty list.
				if (statusCode == 200&&isok==false) {
					try {
						// All three collections are cleared so that indices restart at 0 for the
						// fixed channel.
						list.clear();
						fragmentList.clear();
						rgChannel.removeAllViews();
						JSONArray array = response.getJSONArray("list");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", "0");
						map.put("name", "推荐");
						list.add(map);
						RadioButton rb0 = (RadioButton) LayoutInflater.from(context)
								.inflate(R.layout.tab_rb, null);
						rb0.setId(0);
						rb0.setText("推荐");
						// This single params object is reused for every tab added below.
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						rgChannel.addView(rb0, params);
						NewsFragment frag0 = new NewsFragment();
						Bundle bundle0 = new Bundle();
						bundle0.putString("checkedId", "0");
						frag0.setArguments(bundle0);
						fragmentList.add(frag0);
						for (int i = 0; i < array.length(); i++) {
							String id = array.getJSONObject(i).getString("id");
							String name = array.getJSONObject(i).getString("name");
							map = new HashMap<String, String>();
							map.put("id", id);
							map.put("name", name);
							list.add(map);
							RadioButton rb = (RadioButton) LayoutInflater.from(context)
									.inflate(R.layout.tab_rb, null);
							// Server channels start at id and index 1 because slot 0 is taken by
							// the fixed channel. An array of two entries gives tab ids 1 and 2 and
							// list indices 1 and 2.
							rb.setId(i+1);
							rb.setText(list.get(i + 1).get("name"));
							rgChannel.addView(rb, params);
							// Runs on every loop pass. With an empty array the loop never runs, so
							// no tab gets checked here.
							rgChannel.check(0);
							NewsFragment frag = new NewsFragment();
							Bundle bundle = new Bundle();
							bundle.putString("checkedId", list.get(i + 1).get("id"));
							frag.setArguments(bundle);
							fragmentList.add(frag);
						}
						// A new adapter replaces any earlier one on the pager.
						FragmentManager fragmentManager = getFragmentManager();
						adapter = new PageFragmentAdapter(fragmentManager,
								fragmentList);
						viewPager.setAdapter(adapter);
						isok = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Cancels any progress dialog shown through ProgressUtils and shows an alert built
				// on context. isok is not changed, so the next resume sends the request again.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				//取消对话框
				ProgressUtils.cancelProgressDialog();
				new AlertDialog.Builder(context).setTitle("提示")
						.setMessage("网络异常，请检查网络连接！")
						.setNegativeButton("确定", null).show();
			}

		});

	}
}
