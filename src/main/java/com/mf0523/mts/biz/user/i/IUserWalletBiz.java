/*
 * Wallet queries for a token: withdrawal binding info, a payment result by order number, and user
 * info.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IUserWalletBiz {
    void checkBind(String token, HttpCallBack callBack);
    void checkPayResult(String api, String token, String orderNo, HttpCallBack callBack);
    void getUserInfo(String api, String token, HttpCallBack callBack);
}
