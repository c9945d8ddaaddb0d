/*
 * Contract for fetching activity data: a banner request and a paged activity list, each answered
 * through an HttpCallBack.
 */
package com.mf0523.mts.biz.actives.i;

import com.mf0523.mts.support.http.HttpCallBack;

/**
 * 获取活动数据Biz层
 */
public interface IActivitiesBiz {
    void getBanner(String api, HttpCallBack httpCallBack);

    void loadActivities(String api, String page, String pageSize, HttpCallBack httpCallBack);
}
