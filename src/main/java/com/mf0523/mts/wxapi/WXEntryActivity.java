/*
 * Activity that inherits all its WeChat callback handling from WXCallbackActivity unchanged.
 */
package com.mf0523.mts.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
