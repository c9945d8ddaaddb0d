/*
 * Creates a recharge order for an int amount and payment way, and checks a payment result by order
 * number.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IRechargeBiz {
    void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack);

    void getRechargeOrder(String api, String token, int money, int way, HttpCallBack callBack);
}
