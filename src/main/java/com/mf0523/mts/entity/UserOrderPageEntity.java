/*
 * Gives one page of orders. The nested ride reuses RoutePageEntity's owner and via-point types, so
 * an order and a ride list item share the same detail classes, and pager tells whether more pages
 * follow.
 */
package com.mf0523.mts.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the passenger's orders (api/user/orderList). An order goes into Intents, so
 * UserRideListBean and everything it holds is Serializable.
 */
public class UserOrderPageEntity {

    private List<UserRideListBean> userRideList;
    private PagerEntity pager;

    public List<UserRideListBean> getUserRideList() {
        return userRideList;
    }

    public PagerEntity getPager() {
        return pager;
    }

    /**
     * One order. status 0 unpaid, 1 paid, 2 cancelled, 3 failed, 4 refunded; totalAmount is in
     * cents; rideVia is the point where the passenger gets on.
     */
    public static class UserRideListBean implements Serializable {

        /**
         * Each Serializable class here carries its own fixed serialVersionUID, so serialized
         * orders read back across compatible changes.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private int seats;
        private int way;
        private int status;
        private String statusStr;
        /**
         * An int count of cents, so 3000 means 30.00 yuan; the largest value it can hold is about
         * 21 million yuan.
         */
        private int totalAmount;
        private String orderNo;
        /**
         * Typed as the local subclass, but it holds the same fields as a RoutePageEntity via
         * point: id, point and time.
         */
        private RideBean.RideViaListBean rideVia;
        private RideBean ride;

        public int getId() {
            return id;
        }

        public int getSeats() {
            return seats;
        }

        public int getWay() {
            return way;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status is the only field with a setter, so a held order can move from 0 to 1 without a
         * new request. statusStr is not updated with it and keeps the old text.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public RideBean.RideViaListBean getRideVia() {
            return rideVia;
        }

        public RideBean getRide() {
            return ride;
        }

        /**
         * The booked ride. time is "yyyy-MM-dd HH:mm:ss", reward is cents per seat.
         */
        public static class RideBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String startPoint;
            private String endPoint;
            private String time;
            private int remainSeats;
            private int reward;
            /**
             * Reuses the ride list's owner type, so driver and vehicle data read the same way as
             * in RoutePageEntity.
             */
            private RoutePageEntity.RideListBean.OwnerBean owner;
            private List<RideViaListBean> rideViaList;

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

            public int getRemainSeats() {
                return remainSeats;
            }

            public int getReward() {
                return reward;
            }

            public RoutePageEntity.RideListBean.OwnerBean getOwner() {
                return owner;
            }

            public List<RideViaListBean> getRideViaList() {
                return rideViaList;
            }

            /**
             * Adds no fields, so a via point from an order can be passed wherever
             * RoutePageEntity's RideViaListBean is expected, and it stays Serializable through its
             * parent.
             */
            public static class RideViaListBean extends RoutePageEntity.RideListBean.RideViaListBean {

                /**
                 * Declared again because serialVersionUID is private and per class, so it is not
                 * inherited from the parent.
                 */
                private static final long serialVersionUID = 1L;
            }
        }
    }
}
