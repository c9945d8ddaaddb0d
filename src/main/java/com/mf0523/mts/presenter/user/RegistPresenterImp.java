/*
 * Handles phone sign-up: it sends a verification code to the entered phone and then submits the
 * phone, code and password to register. Each action reads its inputs from the view and rejects
 * blanks with a toast before any request is made. Only when the checks pass does it call the biz,
 * whose callbacks forward results to the view. onDestroy dismisses any loading dialog and cancels
 * both requests by their paths, but keeps the view reference.
 */
package com.mf0523.mts.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.RegistBizImp;
import com.mf0523.mts.biz.user.i.IRegistBiz;
import com.mf0523.mts.contract.RegistContract;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

public class RegistPresenterImp implements RegistContract.RegistPresenter {


    private RegistContract.RegistView registView;
    private IRegistBiz biz;

    public RegistPresenterImp(RegistContract.RegistView registView) {
        this.registView = registView;
        this.biz = new RegistBizImp();
        this.registView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Hides any loading dialog first, then cancels this screen's code and register requests; the
     * view is kept, not nulled.
     */
    @Override
    public void onDestroy() {
        registView.dismissLoading();
        HttpManager.getInstance().cancelRequest("api/sms/sendVerifyCode");
        HttpManager.getInstance().cancelRequest("api/user/regist");
    }

    @Override
    public void getCode() {
        String phone = registView.getPhone();
        // Only emptiness is checked here; the phone's format is not.
        if (TextUtils.isEmpty(phone)) {
            registView.showToast("请输入手机号码");
        } else {
            // No loading dialog is shown for this request. The view hears only about success,
            // because onError does nothing.
            biz.getCode("api/sms/sendVerifyCode", phone, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    registView.showToast("验证码发送成功，请注意查收");
                    registView.getCodeSuccess();
                }
            });
        }
    }

    @Override
    public void regist() {
        String phone = registView.getPhone();
        String code = registView.getCode();
        String password = registView.getPassword();
        // Checks run in the order phone, code, password, so only the first failing field is
        // reported. The password needs at least 6 characters: a length of 5 is rejected and 6
        // passes.
        if (TextUtils.isEmpty(phone)) {
            registView.showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            registView.showToast("请输入有效的验证码");
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            registView.showToast("请输入正确的密码");
        } else {
            biz.regist("api/user/regist", code, phone, password, new HttpCallBack() {
                @Override
                public void onStart() {
                    registView.showLoading("正在注册", false);
                }

                @Override
                public void onCompleted() {
                    // Runs after either outcome to close the dialog opened in onStart.
                    registView.hideLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    registView.registSuccess();
                }
            });
        }
    }
}
