/*
 * Registration in two calls: request an SMS code for a phone, then register with that code and a
 * password.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IRegistBiz {
    void getCode(String api, String phone, HttpCallBack callBack);

    void regist(String api, String code, String phone, String password, HttpCallBack callBack);
}
