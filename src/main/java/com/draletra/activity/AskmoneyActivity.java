package com.draletra.activity;

import android.app.Activity;

public class AskmoneyActivity extends Activity {
}
