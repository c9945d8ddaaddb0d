/*
 * Registers each activity with AppUtils when it is created and removes it when it is destroyed.
 * Each activity owns at most one progress dialog, made on first use, reused afterwards and
 * dismissed before teardown. The navigation helpers all build an explicit Intent, and their
 * optional Bundle becomes its extras.
 */
package com.mf0523.mts.support.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.mf0523.mts.support.utils.AppUtils;

import butterknife.ButterKnife;

/**
 * 说明：项目Activity基类
 * onCreate中依次：setContentView(getLayoutResId())、ButterKnife.bind、initIntentData、initViews；
 * 同时提供MTSBaseView的showToast/showLoading/dismissLoading/hideLoading，以及页面跳转方法。
 */
public abstract class MTSBaseActivity extends AppCompatActivity {

    private ProgressDialog mLoadingDialog;

    /**说明：页面布局*/
    public abstract int getLayoutResId();

    /**说明：读取Intent参数（在initViews之前调用）*/
    public abstract void initIntentData();

    /**说明：初始化控件（此时控件已绑定）*/
    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; a subclass that overrides either method must
        // call super to keep AppUtils in step.
        AppUtils.addActivity(this);
        setContentView(getLayoutResId());
        // Must follow setContentView, because ButterKnife looks up views in the content just set;
        // initIntentData and initViews then see bound fields.
        ButterKnife.bind(this);
        initIntentData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so that a showing dialog is not left attached to
        // a destroyed window, which Android reports as a leaked window.
        dismissLoading();
        AppUtils.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 说明：Toast提示
     */
    public void showToast(String msg) {
        // Null or empty messages are dropped without any toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 说明：显示等待进度框
     *
     * @param msg        提示文字
     * @param cancelable 是否可按返回键取消
     */
    public void showLoading(String msg, boolean cancelable) {
        // A finishing activity gets no dialog, since showing one on a closing window can fail.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once; later calls only change its text and cancelable flag, and a
        // dialog already showing stays up with the new message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            // Touching outside never dismisses it; whether Back cancels it is set again on each
            // call from cancelable.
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
        // Both methods do nothing when no dialog was ever shown.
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
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 说明：跳转页面并等待返回结果
     */
    public void routeActivityForResult(Class<?> cls, int requestCode) {
        routeActivityForResult(cls, requestCode, null);
    }

    /**
     * 说明：跳转页面并等待返回结果，bundle作为Intent的extras
     */
    public void routeActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 说明：跳转页面并关闭当前页面
     */
    public void routeActivityForFinishSelf(Class<?> cls) {
        // finish runs right after startActivity, so pressing Back on the new page does not return
        // here.
        routeActivity(cls);
        finish();
    }
}
