package com.mf0523.mts.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rides (api/ride/list, api/user/rideList). A ride goes into Intents, so RideListBean
 * and everything it holds is Serializable.
 */
public class RoutePageEntity {

    private List<RideListBean> rideList;
    private PagerEntity pager;

    public List<RideListBean> getRideList() {
        return rideList;
    }

    public PagerEntity getPager() {
        return pager;
    }

    /**
     * One ride. time is "yyyy-MM-dd HH:mm:ss", reward is cents per seat; rideViaList starts with
     * the start point and ends with the end point; rideUserList holds the paid bookings.
     */
    public static class RideListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String startPoint;
        private String endPoint;
        private String time;
        private int remainSeats;
        private int reward;
        private int seats;
        private OwnerBean owner;
        private List<RideViaListBean> rideViaList;
        private List<RideUserListBean> rideUserList;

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

        public int getSeats() {
            return seats;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        public List<RideViaListBean> getRideViaList() {
            return rideViaList;
        }

        public List<RideUserListBean> getRideUserList() {
            return rideUserList;
        }

        /**
         * The driver who published the ride.
         */
        public static class OwnerBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String nickname;
            private String headImg;
            private String mobile;
            private VehicleBean vehicle;

            public String getNickname() {
                return nickname;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getMobile() {
                return mobile;
            }

            public VehicleBean getVehicle() {
                return vehicle;
            }

            public static class VehicleBean implements Serializable {

                private static final long serialVersionUID = 1L;

                private String plateNo;
                private String model;

                public String getPlateNo() {
                    return plateNo;
                }

                public String getModel() {
                    return model;
                }
            }
        }

        /**
         * One point of the ride and the time the car passes it.
         */
        public static class RideViaListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String point;
            private String time;

            public int getId() {
                return id;
            }

            public String getPoint() {
                return point;
            }

            public String getTime() {
                return time;
            }
        }

        /**
         * One paid booking: the seats taken and the via point where the rider gets on.
         */
        public static class RideUserListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int seats;
            private RideViaBean rideVia;

            public int getSeats() {
                return seats;
            }

            public RideViaBean getRideVia() {
                return rideVia;
            }

            public static class RideViaBean implements Serializable {

                private static final long serialVersionUID = 1L;

                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
