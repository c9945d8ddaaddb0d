package com.mf0523.mts.entity;

/**
 * The ride just published (api/ride/publish); the share dialogs build their text from it.
 */
public class RouteReleaseEntity {

    private int id;
    private String startPoint;
    private String endPoint;
    private String time;

    public int getId() {
        return id;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getTime() {
        return time;
    }
}
