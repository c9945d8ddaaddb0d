/*
 * Stand-in for the Alipay SDK's PayTask (not served here; there is no Alipay service to pay
 * through). payV2 always answers unpaid: resultStatus "6001" (memo "用户取消"), unless the public
 * static boolean `paid` was set to true, which only test code in src/test does; then it answers
 * resultStatus "9000". Nothing is sent anywhere.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * 说明：只有测试代码会设为true
     */
    public static boolean paid = false;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
