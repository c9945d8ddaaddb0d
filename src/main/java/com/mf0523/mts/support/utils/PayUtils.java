/*
 * Runs an Alipay payment off the main thread and reports the SDK's result to a Handler.
 */
package com.mf0523.mts.support.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.support.APPGlobal;

import java.util.Map;

/**
 * 说明：支付工具类
 */
public class PayUtils {

    /**
     * 说明：支付宝支付，在子线程调用PayTask.payV2，结果Map以 what=SDK_ALIPAY_FLAG(1) 发给handler
     */
    public static void doAliPay(final Activity activity, final Handler handler, PayOrderEntity order) {
        // The order string is read on the calling thread before the worker starts.
        final String orderInfo = order.getPayment().getOrderString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment ends; true asks the SDK to show its loading
                // indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = APPGlobal.APPContans.SDK_ALIPAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
