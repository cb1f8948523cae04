package com.draletra.activity;

import android.app.Activity;

public class OutActivity extends Activity {
}
