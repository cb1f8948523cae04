/*
 * Shows one channel's articles in a list. onCreateView inflates the layout, reads the channel id
 * from the "checkedId" argument and posts it to the list endpoint. When the JSON reply has state
 * 1, each item's title and content become one row of a SimpleAdapter. The request is asynchronous,
 * so the list stays empty until the reply comes. On other states nothing is shown, and on a parse
 * error only a stack trace is printed.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.draletra.activity.R;
import com.xs.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个频道的文章列表，参数checkedId为频道id（"0"为推荐）
 */
public class NewsFragment extends Fragment {
	private ListView content_listview;
	/**
	 * Set from getActivity() before the request starts, so the toast and the adapter use the
	 * hosting activity.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View listLayout = inflater.inflate(R.layout.list_content, container, false);
		content_listview = (ListView) listLayout.findViewById(R.id.content_listview);
		context = getActivity();
		// The fragment must be created with arguments that hold "checkedId"; if getArguments()
		// returns null, this line throws NullPointerException.
		getList(getArguments().getString("checkedId"));
		return listLayout;
	}

	/**
	 * 获取频道文章列表
	 */
	private void getList(String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post(DateUtil.LIST_CONTEXT, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A null body gets a toast and stops before any parsing.
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
					return;
				}
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					try {
						if (response.getInt("state") == 1) {
							JSONArray jsonArray = response.getJSONArray("list");
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							// Each element needs both "title" and "content". A missing key makes
							// getString throw, and the catch then drops the whole list, not just
							// that row.
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("title", jsonArray.getJSONObject(i).getString("title"));
								map.put("content", jsonArray.getJSONObject(i).getString("content"));
								list.add(map);
							}
							// The two arrays pair by index: "title" fills content_title and
							// "content" fills content_content.
							SimpleAdapter adapter = new SimpleAdapter(context, list,
									R.layout.list_content_items, new String[] {
											"title", "content" }, new int[] {
											R.id.content_title, R.id.content_content });
							content_listview.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
