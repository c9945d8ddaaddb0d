package com.mf0523.mts.support.http;

import com.google.gson.JsonObject;

/**
 * 说明：网络请求回调
 * onStart在发起请求的线程上、请求发出前调用；onSuccess/onError以及随后的onCompleted都在主线程调用。
 */
public interface HttpCallBack {

    /**说明：请求开始前*/
    void onStart();

    /**说明：code为200时回调，data为返回体中的data（没有时为空对象）*/
    void onSuccess(JsonObject data);

    /**说明：网络失败、返回体无法解析或code不为200时回调*/
    void onError(Throwable e);

    /**说明：onSuccess或onError之后总会回调*/
    void onCompleted();
}
