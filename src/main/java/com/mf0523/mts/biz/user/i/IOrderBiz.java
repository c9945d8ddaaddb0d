/*
 * Loads one page of the user's orders for a token, sized by pageSize.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IOrderBiz {
    void loadOrders(String api, String token, int page, int pageSize, HttpCallBack callBack);
}
