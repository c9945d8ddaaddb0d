/*
 * Each method copies its string arguments into a new map, under keys named like the parameters,
 * and posts it to the given api through the HttpManager singleton, passing the caller's
 * HttpCallBack along for the reply.
 */
package com.mf0523.mts.biz.route;

import com.mf0523.mts.biz.route.i.IRouteReserveBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：行程预定请求，下单后按订单号查询支付结果
 */
public class RouteReserveBizImp implements IRouteReserveBiz {

    @Override
    public void getOrder(String api, String token, String rideId, String seats, String rideViaId, String way, HttpCallBack httpCallBack) {
        // All five values go out as strings; OrderPayBizImp.payOrder sends the same keys as ints
        // and reads the token itself.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("rideId", rideId);
        params.put("seats", seats);
        params.put("rideViaId", rideViaId);
        params.put("way", way);
        HttpManager.getInstance().doPost(api, params, httpCallBack);
    }

    @Override
    public void checkPayResult(String api, String token, String orderNo, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orderNo", orderNo);
        HttpManager.getInstance().doPost(api, params, httpCallBack);
    }
}
