/*
 * Requests one page of the driver's rides by posting token and page to api. Unlike OrderBizImp and
 * AccountDetailsBizImp, it sends no pageSize key.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IDriverRouteBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：司机发布的行程，按页加载
 */
public class DriverRouteBizImp implements IDriverRouteBiz {

    @Override
    public void loadRoutes(String api, String token, int page, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page", page);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
