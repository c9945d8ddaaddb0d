package com.mf0523.mts.entity;

/**
 * The reply of api/file/upimg: path is what later requests send, url is where the image is shown from.
 */
public class UploadImageResultEntity {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
