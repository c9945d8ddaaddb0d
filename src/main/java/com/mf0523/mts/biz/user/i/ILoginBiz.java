/*
 * Logs in with phone and password against an api; results arrive through the callback.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface ILoginBiz {
    void login(String api, String phone, String password, HttpCallBack callBack);
}
