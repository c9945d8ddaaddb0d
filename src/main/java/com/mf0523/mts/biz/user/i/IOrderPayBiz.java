/*
 * Creates a payment for a ride, via point, seat count and payment way, then checks a payment's
 * result by order number.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IOrderPayBiz {
    void payOrder(String api, int rideId, int rideViaId, int seats, int way , HttpCallBack callBack);
    void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack);
}
