/*
 * Two-step password recovery: request an SMS code for a phone, then submit the mobile, the code
 * and the new password.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IFindPasswordBiz {
    void getCode(String api, String phone, HttpCallBack callBack);
    void doFind(String api, String mobile, String verifyCode, String password, HttpCallBack callBack);
}
