package com.mf0523.mts.entity;

import java.util.List;

/**
 * The banner list read from the static file json/advertisement.json.
 */
public class AdvertisementEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One banner: the image and the page it opens (may be empty).
     */
    public static class ListBean {

        private String imgUrl;
        private String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
