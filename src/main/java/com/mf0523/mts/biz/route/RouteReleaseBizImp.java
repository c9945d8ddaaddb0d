/*
 * Publishes a route by flattening its stops, fare and seats into form parameters and posting them
 * through HttpManager with the current user token.
 */
package com.mf0523.mts.biz.route;

import com.mf0523.mts.biz.route.i.IRouteReleaseBiz;
import com.mf0523.mts.entity.RouteReleaseViaBean;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路遥发布数据Biz层
 */
public class RouteReleaseBizImp implements IRouteReleaseBiz {

    @Override
    public void releaseRoute(String api, String startPoint, String endPoint, String routeTime, List<RouteReleaseViaBean> viaRoutes, int cost, int seats, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("startPoint", startPoint);
        params.put("endPoint", endPoint);
        // The start and end points are added to the caller's own list as its first and last stop,
        // both with routeTime, so the list must be modifiable and grows by two; with one via stop
        // the indices become 0 start, 1 via, 2 end.
        viaRoutes.add(0, new RouteReleaseViaBean(startPoint, routeTime));
        viaRoutes.add(viaRoutes.size(), new RouteReleaseViaBean(endPoint, routeTime));
        params.put("time", routeTime);
        params.put("token", UserEntity.userToken());
        // cost is multiplied by 100, so 25 is sent as 2500.
        params.put("reward", cost * 100);
        params.put("seats", seats);
        for (int i = 0; i < viaRoutes.size(); i++) {
            RouteReleaseViaBean bean = viaRoutes.get(i);
            params.put("rideViaList[" + i + "].point", bean.getViaPoint());
            params.put("rideViaList[" + i + "].time", bean.getViaTime());
        }
        HttpManager.getInstance().doPost(api, params, httpCallBack);
    }
}
