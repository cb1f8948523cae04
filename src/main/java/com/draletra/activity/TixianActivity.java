package com.draletra.activity;

import android.app.Activity;

public class TixianActivity extends Activity {
}
