/*
 * Contract for reserving seats on a route and for checking that order's payment result by its
 * trade numbers.
 */
package com.mf0523.mts.biz.route.i;

import com.mf0523.mts.support.http.HttpCallBack;

/**
 * 路遥预定请求
 */

public interface IRouteReserveBiz {
    void getOrder(String api,String seats, String routeId, String phoneNum, String startPoint, String endPoint, HttpCallBack httpCallBack);

    void checkPayResult(String api,String routeId, String outTradeNo, String traceNo, HttpCallBack httpCallBack);
}
