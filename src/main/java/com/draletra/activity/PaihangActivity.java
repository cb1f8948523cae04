package com.draletra.activity;

import android.app.Activity;

public class PaihangActivity extends Activity {
}
