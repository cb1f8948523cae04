/*
 * Stand-in for the afinal library's FinalActivity, which is not served by any registry.
 * Only initInjectedView is called. The real one binds fields annotated for view injection;
 * this app's fields carry no such annotations and are bound with findViewById, so there is
 * nothing for it to bind.
 */
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity {

	public static void initInjectedView(Activity activity) {
	}
}
