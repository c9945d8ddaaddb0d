/*
 * Starts a balance recharge and checks an order's payment result, posting maps built around the
 * token through HttpManager.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IRechargeBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：充值下单（money 以分计），按订单号查询支付结果
 */
public class RechargeBizImp implements IRechargeBiz {

    @Override
    public void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        HttpManager.getInstance().doPost(api, map, callBack);
    }

    @Override
    public void getRechargeOrder(String api, String token, int money, int way, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // money stays an int and goes as given, so 1000 asks for 10 yuan; WithdrawalsBizImp sends
        // its amount as a long.
        map.put("money", money);
        map.put("way", way);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
