package com.mf0523.mts.support.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.support.APPGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：支付工具类
 */
public class PayUtils {

    /**
     * 说明：支付宝支付，在子线程调用PayTask.payV2，结果Map以 what=SDK_ALIPAY_FLAG(1) 发给handler
     */
    public static void doAliPay(final Activity activity, final Handler handler, PayOrderEntity order) {
        final String orderInfo = (order == null || order.getPayment() == null) ? null : order.getPayment().getOrderString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                if (orderInfo == null || orderInfo.length() == 0) {
                    // 没有订单信息时按支付失败返回
                    result = new HashMap<>();
                    result.put("resultStatus", "4000");
                    result.put("result", "");
                    result.put("memo", "订单信息为空");
                } else {
                    PayTask alipay = new PayTask(activity);
                    result = alipay.payV2(orderInfo, true);
                }
                Message msg = new Message();
                msg.what = APPGlobal.APPContans.SDK_ALIPAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
