/*
 * Keeps at most one loading dialog, in a static field: showing a new one first cancels the old
 * one, and cancelling clears the field so a second cancel does nothing.
 */
package com.xs.util;

import android.content.Context;

import com.xs.dialog.CustomDialog;

/**
 * 加载对话框，同一时间只保留一个
 */
public class ProgressUtils {
	private static CustomDialog dialog;

	public static void showProgressDialog(Context context, String message) {
		cancelProgressDialog();
		dialog = new CustomDialog(context, true);
		dialog.setText(message);
		dialog.show();
	}

	public static void cancelProgressDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
}
