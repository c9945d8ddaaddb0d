/*
 * Contract for reserving seats on a route and for checking that order's payment result by its
 * order number.
 */
package com.mf0523.mts.biz.route.i;

import com.mf0523.mts.support.http.HttpCallBack;

/**
 * 路遥预定请求
 */

public interface IRouteReserveBiz {
    void getOrder(String api, String token, String rideId, String seats, String rideViaId, String way, HttpCallBack httpCallBack);

    void checkPayResult(String api, String token, String orderNo, HttpCallBack httpCallBack);
}
