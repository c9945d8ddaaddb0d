/*
 * Contract for loading a paged, filtered route list whose response goes to an HttpCallBack.
 */
package com.mf0523.mts.biz.route.i;

import com.mf0523.mts.support.http.HttpCallBack;

/**
 * 路遥获取数据Biz
 */

public interface IRouteBiz {
    void loadRoutes(String api, String page, String pageSize, String startTime, String endTime, String startPoint, String endPoint, HttpCallBack httpCallBack);
}
