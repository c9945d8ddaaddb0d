package com.mf0523.mts.support.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 说明：项目Fragment基类
 * 提供mActivity、MTSBaseView的showToast/showLoading/dismissLoading/hideLoading，以及页面跳转方法
 * （routeActivityForResult使用Fragment自己的startActivityForResult，结果回到本Fragment）。
 */
public abstract class MTSBaseFragment extends Fragment {

    /**说明：所依附的Activity，onAttach时赋值*/
    protected Activity mActivity;

    private ProgressDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context instanceof Activity ? (Activity) context : getActivity();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }

    /**
     * 说明：Toast提示
     */
    public void showToast(String msg) {
        Context context = mActivity != null ? mActivity : getContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 说明：显示等待进度框
     *
     * @param msg        提示文字
     * @param cancelable 是否可按返回键取消
     */
    public void showLoading(String msg, boolean cancelable) {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 说明：取消等待进度框
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 说明：隐藏等待进度框（同dismissLoading）
     */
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
        startActivityForResult(new Intent(mActivity, cls), requestCode);
    }
}
