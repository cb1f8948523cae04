package com.draletra.activity;

import android.app.Activity;

public class StudyActivity extends Activity {
}
