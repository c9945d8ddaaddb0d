/*
 * Wallet requests that each post the user's token, plus an order number for the payment check,
 * through the HttpManager singleton and return results to the callback. checkBind goes to a fixed
 * cash-withdrawal info path, while the other two post to the api passed in.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IUserWalletBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class UserWalletBizImp implements IUserWalletBiz {
    @Override
    public void checkBind(String token, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        HttpManager.getInstance().doPost("api/user/drawCashInfo", map, callBack);
    }

    @Override
    public void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        HttpManager.getInstance().doPost(api, map, callBack);
    }

    @Override
    public void getUserInfo(String api, String token, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
