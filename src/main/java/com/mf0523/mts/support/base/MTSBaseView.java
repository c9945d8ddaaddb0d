/*
 * View half of the MVP pair, typed by its presenter: it receives the presenter and shows toasts
 * and loading dialogs.
 */
package com.mf0523.mts.support.base;

/**
 * 说明：项目内部MVP视图基类
 */
public interface MTSBaseView<T> {

    void setPresenter(T presenter);
    void showToast(String msg);
    /**显示转圈圈等待进度框*/
    void showLoading(String msg, boolean cancelable);
    /**取消等待进度框*/
    void dismissLoading();

    /**隐藏showLoading*/
    void hideLoading();

}
