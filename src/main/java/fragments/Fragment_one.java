/*
 * Home screen of the app, shown as a fragment: it shows the user id kept by WeizhuanApp and builds
 * an eight-cell menu grid. Each grid cell either starts an activity or, for the cells at positions
 * 1 and 6, hands a message to the host activity through OnButtonClickListener. When the view is
 * created, it posts the stored username and key to DateUtil.MONEY. A state of 1 in the reply fills
 * the three money labels and stores the moneypay value back in WeizhuanApp. onAttach must run
 * before any click, since the grid callbacks use the listener it stores.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.draletra.activity.AskFriend;
import com.draletra.activity.AskmoneyActivity;
import com.draletra.activity.OutActivity;
import com.draletra.activity.PaihangActivity;
import com.draletra.activity.QuestionActivity;
import com.draletra.activity.R;
import com.draletra.activity.StudyActivity;
import com.draletra.activity.SumActivity;
import com.draletra.activity.TixianActivity;
import com.draletra.activity.TixianRecoderActivity;
import com.draletra.activity.XingquActivity;
import com.xs.util.DateUtil;

import comn.xs.application.WeizhuanApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_one extends Fragment implements View.OnClickListener {
	private Context context;
	private Button head_right;
	private Button image1;
	private Button image2;
	private LinearLayout ll_sum;
	private LinearLayout ll_ask;
	private WeizhuanApp wzApp;
	private TextView user_id;
	private TextView user_money;
	private TextView money_sum;
	private TextView money_ask;
	/**
	 * resIds and name are paired by index, and initGridView walks resIds.length while reading
	 * name[i], so both arrays must keep the same length and order. Grid click positions 0 to 7
	 * follow this order too.
	 */
	private int[] resIds ={R.drawable.one__,R.drawable.two__,R.drawable.three__,
			R.drawable.four__,R.drawable.five__,R.drawable.six__,R.drawable.seven__,R.drawable.eight__};
	private String[] name = {"新手学堂","开始赚钱","邀请好友","我要提现","提现记录","问题反馈","收徒赚钱","转客排行"};
	/**
	 * Callback the host activity provides so this fragment can ask it to switch screens; it
	 * receives "two" from grid position 1 and "three" from position 6 instead of an Intent being
	 * started.
	 */
	public interface OnButtonClickListener{
		public void  OnButtonClickListener(String message);
	}
	OnButtonClickListener mListener;
	String message;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// OnButtonClickListener, so this fragment can only be attached to activities that do.
		mListener = (OnButtonClickListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Assigned in onCreateView before initGridView runs, because initGridView sets the adapter and
	 * click listener on it.
	 */
	private GridView mGridView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.home, container, false);
		mGridView = (GridView) messageLayout.findViewById(R.id.gridView);
		head_right = (Button) messageLayout.findViewById(R.id.head_right);
		image1 = (Button) messageLayout.findViewById(R.id.image1);
		image2 = (Button) messageLayout.findViewById(R.id.image2);
		user_id = (TextView) messageLayout.findViewById(R.id.user_id);
		user_money = (TextView) messageLayout.findViewById(R.id.user_money);
		money_sum = (TextView) messageLayout.findViewById(R.id.money_sum);
		money_ask = (TextView) messageLayout.findViewById(R.id.money_ask);
		ll_sum = (LinearLayout) messageLayout.findViewById(R.id.ll_sum);
		ll_ask = (LinearLayout) messageLayout.findViewById(R.id.ll_ask);
		ll_sum.setOnClickListener(new LayoutClickListener());
		ll_ask.setOnClickListener(new LayoutClickListener());
		head_right.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		// context has to be set before initGridView, because the adapter and every Intent built in
		// the click handlers use it.
		context = getActivity();
		initGridView();
		// The server reply arrives later, so the money labels stay at their layout defaults until
		// getMoney's handler sets them.
		wzApp = (WeizhuanApp) getActivity().getApplication();
		user_id.setText(wzApp.getUid());
		getMoney(wzApp.getUsername(),wzApp.getKey());
		return messageLayout;
	}
	/**
	 * Opens the earnings or commission list on a click of its panel.
	 */
	private class LayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The same listener class serves both panels and tells them apart by view id.
			int id = v.getId();
			System.out.println("Asd");
			switch (id) {
			case R.id.ll_sum:
				startActivity(new Intent(context, SumActivity.class));
				break;
			case R.id.ll_ask:
				startActivity(new Intent(context, AskmoneyActivity.class));
				break;
			}
		}
	}
	/**
	 * Builds one map per grid cell. SimpleAdapter binds each key in the from array to the view id
	 * at the same index in the to array, so "itemImage" fills R.id.itemImage and "itemName" fills
	 * R.id.itemName; for example, i = 3 yields the four__ drawable and name[3].
	 */
	private void initGridView() {
		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < resIds.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", resIds[i]);
			map.put("itemName", name[i]);
			item.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, item, R.layout.griditeminfo,
				new String[] {"itemImage","itemName"},
				new int[] {R.id.itemImage,R.id.itemName});
				mGridView.setAdapter(simpleAdapter);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position is the cell index in resIds and name. There is no default case,
						// so any position outside 0 to 7 does nothing.
						switch (position) {
						case 0:
							startActivity(new Intent(context,StudyActivity.class));
							break;
						case 1:
							message = "two";
							mListener.OnButtonClickListener(message);
							break;
						case 2:
							startActivity(new Intent(context,AskFriend.class));
							break;
						case 3:
							startActivity(new Intent(context,TixianActivity.class));
							break;
						case 4:
							startActivity(new Intent(context,TixianRecoderActivity.class));
							break;
						case 5:
							startActivity(new Intent(context,QuestionActivity.class));
							break;
						case 6:
							message = "three";
							mListener.OnButtonClickListener(message);
							break;

						case 7:
							startActivity(new Intent(context,PaihangActivity.class));
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// image1 and image2 are also routed here, but only head_right has a case; any other id
		// reaches default and does nothing.
		switch (v.getId()) {
		case R.id.head_right:
			startActivity(new Intent(context, OutActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Inflates left_pop and shows it as a focusable PopupWindow just below the given anchor view.
	 * Its two buttons open XingquActivity and QuestionActivity, and each then sets the popup's
	 * content view to GONE.
	 */
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.left_pop, null);

		Button left_button = (Button) contentView
				.findViewById(R.id.left_button);
		Button right_button = (Button) contentView
				.findViewById(R.id.right_button);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, XingquActivity.class));
				contentView.setVisibility(View.GONE);
			}

		});
		right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, QuestionActivity.class));
				contentView.setVisibility(View.GONE);
			}
		});
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch go on to the popup's own views instead of being
		// consumed here.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_background));
		popupWindow.showAsDropDown(view);
	}
	/**
	 * Sends username and key as form parameters. The loopj handler is created on the calling
	 * thread, here the UI thread, so its callbacks can touch the views directly.
	 */
	private void getMoney(String username,String key){

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("key", key);
		client.post(DateUtil.MONEY,params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body shows a toast and returns before the parent handler is called.
				if(response==null){
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}
				super.onSuccess(statusCode, headers, response);
				// Only a 200 status is parsed. State 1 updates the labels, state 2 shows a toast,
				// and any other state is ignored.
				if(statusCode==200){
					try {
						int state = response.getInt("state");
						if(state==1){
							// All three strings are read before any view is set, so if a key is
							// missing the JSONException leaves every label and the stored moneypay
							// unchanged.
							String moneypay = response.getString("moneypay");
							String money = response.getString("money");
							String ticheng = response.getString("ticheng");
							// Looks up the same Application object again, through the context
							// instead of getActivity.
							wzApp = (WeizhuanApp) context.getApplicationContext();
							wzApp.setMoneypay(moneypay);
							user_money.setText(moneypay);
							money_sum.setText(money);
							money_ask.setText(ticheng);
						}else if(state==2){
							Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

}
