/*
 * Implements the IActivitiesBiz contract, taking an API path, paging strings and an HttpCallBack
 * for banner and activity-list requests.
 */
package com.mf0523.mts.biz.actives;

import com.mf0523.mts.biz.actives.i.IActivitiesBiz;
import com.mf0523.mts.support.http.HttpCallBack;

/**
 * 活动数据获取Imp
 */
public class ActivitiesBizImp implements IActivitiesBiz {

    @Override
    public void getBanner(String api,HttpCallBack httpCallBack) {

    }

    @Override
    public void loadActivities(String api,String page, String pageSize,HttpCallBack httpCallBack) {

    }

}
