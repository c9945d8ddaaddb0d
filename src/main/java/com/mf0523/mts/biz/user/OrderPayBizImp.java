/*
 * Creates a ride payment order and later checks its result, both as POSTs through HttpManager. The
 * ride, via point, seats and way go as ints.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IOrderPayBiz;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：订单支付。payOrder 自己带上当前用户的 token
 */
public class OrderPayBizImp implements IOrderPayBiz {

    @Override
    public void payOrder(String api, int rideId, int rideViaId, int seats, int way, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        // Unlike checkPayResult, this method reads the token from the stored user on each call;
        // with no stored user it sends "", not null.
        map.put("token", UserEntity.userToken());
        map.put("rideId", rideId);
        map.put("seats", seats);
        map.put("rideViaId", rideViaId);
        map.put("way", way);
        HttpManager.getInstance().doPost(api, map, callBack);
    }

    @Override
    public void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
