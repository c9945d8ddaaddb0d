/*
 * Builds form maps for password recovery and posts them through the HttpManager singleton. getCode
 * asks for an SMS verification code for a mobile number, and doFind sends mobile, code and new
 * password to the given api.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IFindPasswordBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordBizImp implements IFindPasswordBiz {
    @Override
    public void getCode(String api, String phone, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // Posts to a fixed SMS path whatever api argument is passed.
        HttpManager.getInstance().doPost("api/sms/sendVerifyCode", map, callBack);
    }

    @Override
    public void doFind(String api, String mobile, String verifyCode, String password, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("password", password);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
