/*
 * Loads the route list by posting form parameters through HttpManager, authenticated with the
 * token of the user object saved through SPManager under "user".
 */
package com.mf0523.mts.biz.route;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.biz.route.i.IRouteBiz;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.SPManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 路遥获取数据Imp
 */
public class RouteBizImp implements IRouteBiz {

    @Override
    public void loadRoutes(String api, String page, String pageSize, String startTimeMills, String endTimeMills, String startPoint, String endPoint, HttpCallBack httpCallBack) {
        //获取配置
        UserEntity user = (UserEntity) SPManager.readObject(MTSApplication.getInstance(), "user");

        //添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("token", user.getToken());
        // Only token, page, time, startPoint and endPoint are sent, and time carries
        // startTimeMills.
        params.put("page", page);
        params.put("time", startTimeMills);
        params.put("startPoint", startPoint);
        params.put("endPoint", endPoint);

        HttpManager.getInstance().doPost(api, params, httpCallBack);
    }

}
