/*
 * Runs a countdown on a button: on each tick the button is unclickable and shows the whole seconds
 * left, and on finish its original text and clickability return.
 */
package com.xs.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时：计时期间按钮不可点击并显示剩余秒数，结束后恢复
 */
public class TimeCountUtil extends CountDownTimer {
	private Button btn;
	private CharSequence text;// 按钮原来的文字

	public TimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		// The label is read here, so the timer must be built before anything changes the button's
		// text.
		this.text = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division floors the seconds, so 59,400 ms left shows 59.
		btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}

	@Override
	public void onFinish() {
		btn.setText(text);
		btn.setClickable(true);
	}
}
