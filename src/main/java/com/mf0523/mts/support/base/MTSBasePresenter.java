/*
 * Presenter contract of four lifecycle callbacks that implementing presenters provide.
 */
package com.mf0523.mts.support.base;

/**
 * 说明：项目内主导器基类
 */
public interface MTSBasePresenter {

    void onDestroy();
    void onStart();
    void onPause();
    void onStop();
}
