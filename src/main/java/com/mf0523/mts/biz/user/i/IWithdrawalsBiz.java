/*
 * Requests a withdrawal of a long amount, by a payment way, to an account.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IWithdrawalsBiz {
    void doWithdrawals(String api, String token, long money, int way, String account, HttpCallBack callBack);
}
