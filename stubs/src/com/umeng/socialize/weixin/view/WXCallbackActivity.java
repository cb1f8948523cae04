/*
 * Stand-in for the share SDK's WeChat callback screen, which is not served by any registry.
 * WeChat starts the app's wxapi.WXEntryActivity after a share; the SDK's screen hands the
 * result on and closes itself. With no WeChat here there is no result to hand on, so it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
