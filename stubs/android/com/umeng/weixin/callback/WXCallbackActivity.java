/*
 * Stand-in for Umeng's WeChat callback activity (not served here; there is no WeChat service): a
 * plain Activity that finishes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
