package com.draletra.activity;

import android.app.Activity;

public class FindPasswordActivity extends Activity {
}
