/*
 * Posts one page request for account details: the token string and the page and pageSize ints go
 * into a new map, and HttpManager sends it with the caller's callback.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IAccountDetailsBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：账户明细，按页加载
 */
public class AccountDetailsBizImp implements IAccountDetailsBiz {

    @Override
    public void getDetails(String api, String token, int page, int pageSize, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page", page);
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
