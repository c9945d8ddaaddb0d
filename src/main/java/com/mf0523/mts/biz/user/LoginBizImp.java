/*
 * Logs in by posting the phone number under the "mobile" key, together with the password, to the
 * caller's api through the HttpManager singleton; the outcome reaches the caller only through the
 * callback.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.ILoginBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class LoginBizImp implements ILoginBiz {

    @Override
    public void login(String api, String phone, String password, HttpCallBack callBack) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mobile", phone);
        parameters.put("password", password);
        HttpManager.getInstance().doPost(api, parameters, callBack);
    }
}
