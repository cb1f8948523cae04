/*
 * Hosts three fragments behind three tab buttons. Each fragment is created on its first selection
 * and afterwards only hidden or shown. A tab can change from a button tap, from Fragment_one
 * through the OnButtonClickListener callback with the string two or three, or once at start-up
 * from a flag in the application object. The fragments array is the only record of which tabs
 * exist, with index 0, 1 and 2 mapped to Fragment_one, Fragment_two and Fragment_three.
 */
package com.draletra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import comn.xs.application.WeizhuanApp;

import fragments.Fragment_one;
import fragments.Fragment_three;
import fragments.Fragment_two;

/**
 * 主界面：首页、开始赚钱、收徒赚钱三个标签
 * */
public class MainTab extends FragmentActivity implements OnClickListener,
		Fragment_one.OnButtonClickListener {
	private Button tab_one;// 首页
	private Button tab_two;// 开始赚钱
	private Button tab_three;// 收徒赚钱
	/**
	 * Slots start null and are filled lazily by setTabSelection.
	 */
	private Fragment[] fragments = new Fragment[3];
	private WeizhuanApp wzApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab);

		tab_one = (Button) findViewById(R.id.tab_one);
		tab_two = (Button) findViewById(R.id.tab_two);
		tab_three = (Button) findViewById(R.id.tab_three);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
		tab_three.setOnClickListener(this);

		// 保存兴趣后回到开始赚钱
		wzApp = (WeizhuanApp) getApplication();
		// The flag is cleared after use, so a later creation of MainTab opens on tab 0 again. Any
		// other value, including null, selects tab 0.
		if ("tab2".equals(wzApp.getChange())) {
			wzApp.setChange(null);
			setTabSelection(1);
		} else {
			setTabSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_one:
			setTabSelection(0);
			break;
		case R.id.tab_two:
			setTabSelection(1);
			break;
		case R.id.tab_three:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnButtonClickListener(String message) {
		// Messages other than two and three are ignored.
		if ("two".equals(message)) {
			setTabSelection(1);
		} else if ("three".equals(message)) {
			setTabSelection(2);
		}
	}

	/**
	 * 显示第index个标签，已创建的Fragment只隐藏不销毁
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Hiding every existing fragment first leaves only the selected one visible.
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// Only indexes 0 to 2 are valid, and any other index throws on this array access. For
		// example, a first tap on tab 2 creates Fragment_three and adds it to content_layout; a
		// later tap finds it in the array and just shows it.
		if (fragments[index] == null) {
			if (index == 0) {
				fragments[index] = new Fragment_one();
			} else if (index == 1) {
				fragments[index] = new Fragment_two();
			} else {
				fragments[index] = new Fragment_three();
			}
			transaction.add(R.id.content_layout, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}
}
