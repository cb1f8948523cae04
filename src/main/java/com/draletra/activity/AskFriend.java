package com.draletra.activity;

import android.app.Activity;

public class AskFriend extends Activity {
}
