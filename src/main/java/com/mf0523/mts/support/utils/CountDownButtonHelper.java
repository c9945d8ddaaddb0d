/*
 * Disables a button and counts down on it by posting a tick to a main-thread Handler every
 * interval seconds, restoring the idle text when the count reaches zero or below.
 */
package com.mf0523.mts.support.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 说明：倒计时按钮（如获取验证码），倒计时期间按钮不可点击并显示剩余秒数
 */
public class CountDownButtonHelper {

    private final TextView mButton;
    private final String mIdleText;
    private final int mMax;//总秒数
    private final int mInterval;//间隔秒数
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRemain;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With max 10 and interval 3 the button shows 10s, 7s, 4s, 1s, then -2 ends the count
            // after 12 seconds.
            mRemain -= mInterval;
            if (mRemain <= 0) {
                finish();
            } else {
                mButton.setText(mRemain + "s");
                mHandler.postDelayed(this, mInterval * 1000L);
            }
        }
    };

    /**
     * @param button   按钮
     * @param idleText 倒计时结束后显示的文字
     * @param max      倒计时总秒数
     * @param interval 每次减少的秒数
     */
    public CountDownButtonHelper(TextView button, String idleText, int max, int interval) {
        mButton = button;
        mIdleText = idleText;
        mMax = max;
        mInterval = interval;
    }

    /**
     * 说明：开始倒计时
     */
    public void start() {
        // Touches the button directly, so start must run on the main thread.
        mRemain = mMax;
        mButton.setEnabled(false);
        mButton.setText(mRemain + "s");
        mHandler.postDelayed(mTick, mInterval * 1000L);
    }

    private void finish() {
        mButton.setText(mIdleText);
        mButton.setEnabled(true);
    }
}
