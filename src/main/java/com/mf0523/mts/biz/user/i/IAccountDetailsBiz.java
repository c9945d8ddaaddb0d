/*
 * Requests one page of account details for a token, answered through the callback.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IAccountDetailsBiz {
    void getDetails(String api, String token, int page, int pageSize, HttpCallBack callBack);
}
