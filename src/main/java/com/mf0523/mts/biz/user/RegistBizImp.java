/*
 * Runs account registration over HTTP. getCode posts a mobile number to request an SMS
 * verification code, and regist posts the mobile, that code and a password; both report through
 * the callback.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IRegistBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class RegistBizImp implements IRegistBiz {
    @Override
    public void getCode(String api, String phone, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        HttpManager.getInstance().doPost("api/sms/sendVerifyCode", map, callBack);
    }

    @Override
    public void regist(String api, String code, String phone, String password, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("password", password);
        // Both methods post to fixed paths, so the api parameter does not choose the target.
        HttpManager.getInstance().doPost("api/user/regist", map, callBack);
    }
}
