package com.mf0523.mts.entity;

import java.util.List;

/**
 * The activity list read from the static file json/activity.json.
 */
public class ActivityEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One activity card: image, text, the activity id and an optional link.
     */
    public static class ListBean {

        private int activityId;
        private String imgUrl;
        private String desc;
        private String linkUrl;

        public int getActivityId() {
            return activityId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
