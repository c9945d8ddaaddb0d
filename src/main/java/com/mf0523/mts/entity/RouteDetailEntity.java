package com.mf0523.mts.entity;

/**
 * The reply of api/ride/detail: one ride, in the same shape as a list item.
 */
public class RouteDetailEntity {

    private RoutePageEntity.RideListBean ride;

    public RoutePageEntity.RideListBean getRide() {
        return ride;
    }
}
