/*
 * Shows an alert when neither the mobile nor the Wi-Fi network is connected. The flag field allows
 * one alert per receiver at a time: it is set when the alert is shown and cleared only when its
 * button is tapped, so broadcasts that arrive in between show nothing. The intent argument is
 * never read.
 */
package com.xs.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState extends BroadcastReceiver {
	private boolean flag;
	@Override
	public void onReceive(final Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) 
				   context.getSystemService(Context.CONNECTIVITY_SERVICE);
				 //mobile3G数据
				 NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				 //wifi数据
				 NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as not connected.
		if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected()) && flag == false) {
			flag = true;
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage("网络异常，请检查网络连接！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							flag = false;
						}
					}).show();
		}
	}
}
