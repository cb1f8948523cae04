/*
 * Toggles a view's focusability in both normal and touch mode, requesting focus only when
 * enabling; setFocusable also sets the enabled state, while the other method leaves it unchanged.
 */
package com.xs.util;

import android.view.View;

public class ViewUtils {

	public static void setFocusable(View view, boolean flag) {
		view.setFocusable(flag);
		view.setFocusableInTouchMode(flag);
		view.setEnabled(flag);
		if (flag) {
			view.requestFocus();
		}
	}

	public static void setViewFocusableNotRequestFocus(View v, boolean flag) {
		v.setFocusable(flag);
		v.setFocusableInTouchMode(flag);
		if (flag) {
			v.requestFocus();
		}
	}
}
