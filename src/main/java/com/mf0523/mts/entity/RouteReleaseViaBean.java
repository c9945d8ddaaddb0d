/*
 * Carries one via stop of a route being released, as a point and a time, both kept as strings.
 */
package com.mf0523.mts.entity;

public class RouteReleaseViaBean {

    private String viaPoint;
    private String viaTime;

    public RouteReleaseViaBean(String viaPoint, String viaTime) {
        this.viaPoint = viaPoint;
        this.viaTime = viaTime;
    }

    /**
     * The no-argument constructor leaves both fields null until the setters fill them.
     */
    public RouteReleaseViaBean() {
    }

    public String getViaPoint() {
        return viaPoint;
    }

    public void setViaPoint(String viaPoint) {
        this.viaPoint = viaPoint;
    }

    public String getViaTime() {
        return viaTime;
    }

    public void setViaTime(String viaTime) {
        this.viaTime = viaTime;
    }

}
