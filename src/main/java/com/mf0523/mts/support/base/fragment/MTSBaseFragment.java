/*
 * Base fragment that uses its host activity for toasts, loading dialogs and navigation: onAttach
 * keeps the context as mActivity, the feedback helpers forward to it, and the route helpers build
 * explicit Intents from it.
 */
package com.mf0523.mts.support.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mf0523.mts.support.base.activity.MTSBaseActivity;

/**
 * 说明：项目Fragment基类
 * 提供mActivity、MTSBaseView的showToast/showLoading/dismissLoading/hideLoading，以及页面跳转方法
 * （routeActivityForResult使用Fragment自己的startActivityForResult，结果回到本Fragment）。
 */
public abstract class MTSBaseFragment extends Fragment {

    /**说明：所依附的Activity，onAttach时赋值*/
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; mActivity stays null until this runs, so none
        // of the helpers below may be called before attach.
        mActivity = (Activity) context;
    }

    /**
     * 说明：Toast提示、等待进度框都交给所依附的MTSBaseActivity
     */
    public void showToast(String msg) {
        ((MTSBaseActivity) mActivity).showToast(msg);
    }

    /**
     * Like showToast, each forwarding helper casts to MTSBaseActivity, so a host of any other
     * Activity type throws ClassCastException.
     */
    public void showLoading(String msg, boolean cancelable) {
        ((MTSBaseActivity) mActivity).showLoading(msg, cancelable);
    }

    public void dismissLoading() {
        ((MTSBaseActivity) mActivity).dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * 说明：跳转页面
     */
    public void routeActivity(Class<?> cls) {
        routeActivity(cls, null);
    }

    /**
     * 说明：跳转页面，bundle作为Intent的extras
     */
    public void routeActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 说明：跳转页面并等待返回结果，结果回调到本Fragment的onActivityResult
     */
    public void routeActivityForResult(Class<?> cls, int requestCode) {
        // Goes through Fragment.startActivityForResult, whose support-library version accepts only
        // request codes that fit in the lower 16 bits.
        startActivityForResult(new Intent(mActivity, cls), requestCode);
    }
}
