/*
 * Contract for publishing a route with start, end, time, intermediate stops, fare and seat count,
 * answered through an HttpCallBack.
 */
package com.mf0523.mts.biz.route.i;

import com.mf0523.mts.entity.RouteReleaseViaBean;
import com.mf0523.mts.support.http.HttpCallBack;

import java.util.List;

/**
 * 路遥发布数据Biz
 */

public interface IRouteReleaseBiz {
    void releaseRoute(String api, String startPoint, String endPoint, String routeTime, List<RouteReleaseViaBean> viaRoutes, int cost, int seats, HttpCallBack httpCallBack);
}
