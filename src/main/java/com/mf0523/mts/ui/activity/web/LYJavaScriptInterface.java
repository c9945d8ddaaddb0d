/*
 * Gives web page scripts a publicSuccess call. When the host activity is MainActivity, the call
 * switches it to tab 0 and logs the event; any other host is ignored.
 */
package com.mf0523.mts.ui.activity.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mf0523.mts.MainActivity;
import com.orhanobut.logger.Logger;

public class LYJavaScriptInterface {

    private Activity mActivity;

    public LYJavaScriptInterface(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    //此方法在 web 中的js代码内调用
    public void publicSuccess(){
        if (mActivity instanceof MainActivity){
            ((MainActivity) mActivity).onTabSelected(0);
            Logger.d("发布成功");
        }
    }
}
