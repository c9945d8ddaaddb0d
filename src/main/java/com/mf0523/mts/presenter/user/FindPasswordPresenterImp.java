/*
 * Drives password recovery in two independent steps. getCode asks the SMS endpoint to send a
 * verification code to the phone number typed in. doFind sends the phone, code and new password to
 * the find-password endpoint. Each step checks only that its fields are non-empty and shows one
 * toast for the first missing value without calling the server. Only doFind shows a loading
 * dialog. Neither step reports errors to the view, and doFind does not check that getCode was
 * called first.
 */
package com.mf0523.mts.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.FindPasswordBizImp;
import com.mf0523.mts.biz.user.i.IFindPasswordBiz;
import com.mf0523.mts.contract.FindPasswordContract;
import com.mf0523.mts.support.http.HttpCallBack;

public class FindPasswordPresenterImp implements FindPasswordContract.FindPasswordPresenter {

    private FindPasswordContract.FindPasswordView mFindPasswordView;
    private IFindPasswordBiz mIFindPasswordBiz;

    public FindPasswordPresenterImp(FindPasswordContract.FindPasswordView findPasswordView) {
        mFindPasswordView = findPasswordView;
        mIFindPasswordBiz = new FindPasswordBizImp();
        mFindPasswordView.setPresenter(this);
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

    @Override
    public void onDestroy() {

    }

    @Override
    public void getCode() {
        String phone = mFindPasswordView.getPhone();
        // Only emptiness is checked. Any non-empty text, in any format, is sent as the phone
        // number.
        if (TextUtils.isEmpty(phone)) {
            mFindPasswordView.showToast("请输入正确的手机号");
        } else {
            mIFindPasswordBiz.getCode("api/sms/sendVerifyCode", phone, new HttpCallBack() {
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
                    mFindPasswordView.getCodeSuccess();
                }
            }
            );
        }
    }

    @Override
    public void doFind() {
        String phone = mFindPasswordView.getPhone();
        String code = mFindPasswordView.getCode();
        String pwd = mFindPasswordView.getPassword();
        // Checks run in this order: phone, code, password. If all three are empty, only the phone
        // toast appears.
        if (TextUtils.isEmpty(phone)) {
            mFindPasswordView.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            mFindPasswordView.showToast("请输入正确的验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            mFindPasswordView.showToast("请输入合法的密码");
        } else {
            // The phone number is read again here, so a number edited after getCode is the one
            // sent.
            mIFindPasswordBiz.doFind("api/user/findPwd", phone, code, pwd, new HttpCallBack() {
                @Override
                public void onStart() {
                    mFindPasswordView.showLoading("正在提交数据", false);
                }

                @Override
                public void onCompleted() {
                    mFindPasswordView.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    mFindPasswordView.findSuccess();
                }
            });
        }
    }
}
