/*
 * Full-screen dialog with a message line and a flag that records cancellation. The constructor
 * applies the Theme_dialog style and layout_dialog, sizes the window to match its parent, centred,
 * and sets whether it can be cancelled. setText returns the dialog, so calls can chain, as in new
 * CustomDialog(ctx, false).setText(null).
 */
package com.xs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draletra.activity.R;

import comn.xs.application.WeizhuanApp;

public class CustomDialog extends Dialog {
	/**
	 * Becomes true once cancel runs and is never reset here.
	 */
	public boolean dialogClosed = false;

	public CustomDialog(Context context, boolean cancenable) {
		super(context, R.style.Theme_dialog);

		setContentView(R.layout.layout_dialog);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 定义宽度
		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 定义高度
		lp.gravity = Gravity.CENTER;
		this.setCancelable(cancenable); // 设置是否能取消
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void cancel() {
		super.cancel();
		dialogClosed = true;
	}

	/**
	 * 设置显示内容，为空时显示默认的加载文字
	 */
	public CustomDialog setText(String message) {
		TextView mMessage = (TextView) this.findViewById(R.id.message);
		// Null or empty text falls back to the app's loading string.
		mMessage.setText(message == null || "".equals(message) ? WeizhuanApp.context
				.getString(R.string.loading) : message);
		return this;
	}
}
