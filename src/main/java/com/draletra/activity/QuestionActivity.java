/*
 * Lets a signed-in user send a feedback message tagged as a problem or a suggestion. onCreate
 * registers a connectivity receiver, wires the two buttons and tracks the radio choice in
 * feed_type. Pressing submit trims the text, rejects it if empty, and otherwise posts it with the
 * username and key held by the application object. The numeric "state" in the JSON reply is turned
 * into a toast, and the receiver is released in onDestroy.
 */
package com.draletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xs.util.DateUtil;
import com.xs.util.NetState;
import com.xs.util.ProgressUtils;
import com.xs.util.Tool;

import comn.xs.application.WeizhuanApp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 * */
public class QuestionActivity extends Activity implements OnClickListener{
	private NetState netState;// 网络状态监听
	private Button question_back;//返回键
	private Button tijiao;//提交
	private EditText question;//意见内容
	/**
	 * Holds 1 for the problem option or 2 for any other choice; it keeps Java's default 0 until
	 * the radio listener first fires, and that 0 is sent as is.
	 */
	private int feed_type;//反馈类型
	private WeizhuanApp wzApp;
	private RadioGroup  rd;
	private Context context;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question);
		
		netState=new  NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(netState, mFilter);
		// Calls the receiver once by hand with a null intent so the current network state is
		// handled at start-up instead of waiting for the first broadcast.
		netState.onReceive(this,null);
		
		question_back=(Button) findViewById(R.id.question_back);
		tijiao=(Button) findViewById(R.id.tijiao);
		rd=(RadioGroup) findViewById(R.id.rd_question);
		question=(EditText) findViewById(R.id.question);
		context=this;
		
		question_back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		//RadioButton选择事件
		rd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the problem button, including -1 when the group's
				// selection is cleared, maps to type 2.
				if(checkedId==R.id.wenti){
					//问题
					feed_type=1;
				}else{
					//建议
					feed_type=2;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_back:
			finish();
			break;
		case R.id.tijiao:
			// Trimming first means input made only of spaces becomes an empty string and is
			// rejected by the check below.
			String content=question.getText().toString().trim();
			if (Tool.isEmpty(content)) {
				Toast.makeText(context, "提交内容不能为空", Toast.LENGTH_SHORT)
						.show();
			}else {
				wzApp=(WeizhuanApp) getApplication();
				sendQuestion(wzApp.getUsername(),wzApp.getKey(),feed_type,content);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 提交反馈意见
	 * */
	private void sendQuestion(String username,String key,int feed_type,String content){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
			params.put("username", username);
			params.put("key", key);
			params.put("feed_type", feed_type);
			params.put("content", content);
		client.post(DateUtil.QUESTION, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			
				ProgressUtils.cancelProgressDialog();//取消对话框
				// A null reply only produces a toast; the statusCode and null check below keep it
				// from reaching getInt.
				if(response==null){
					//返回数据异常
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
				
				try {
					if(statusCode==200 && response!=null){
						// Only states 1, 2 and 5 show a message; any other value leaves the screen
						// silent, and a missing "state" field throws JSONException, which is only
						// printed.
						int ret=response.getInt("state");
						if(ret==1){
							//提交成功
							Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
						}else if(ret==2){
							//登录失败
							Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
						}else if(ret==5){
							//系统繁忙
							Toast.makeText(context, "系统繁忙", Toast.LENGTH_SHORT).show();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; Android throws if a receiver is unregistered
		// without having been registered.
		unregisterReceiver(netState);
		super.onDestroy();
	}
}
