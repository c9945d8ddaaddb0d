/*
 * Loads one page of a driver's routes for a token, answered through the callback.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IDriverRouteBiz {
    void loadRoutes(String api, String token, int page,  HttpCallBack callBack);
}
