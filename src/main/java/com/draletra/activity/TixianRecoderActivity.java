package com.draletra.activity;

import android.app.Activity;

public class TixianRecoderActivity extends Activity {
}
