/*
 * Logs in with the phone number and password from the view, in one of two modes. A manual login
 * shows a toast for a missing field and a loading dialog during the request. An auto login shows
 * neither. Instead, it opens LoginActivity and finishes the current screen whenever a field is
 * empty or the request fails. On success the response's user object is parsed, stored under the
 * key "user", and then the view is told. The view is cast to Activity for navigation, so it must
 * be one.
 */
package com.mf0523.mts.presenter.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.biz.user.LoginBizImp;
import com.mf0523.mts.biz.user.i.ILoginBiz;
import com.mf0523.mts.contract.LoginContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.ui.activity.LoginActivity;

public class LoginPresenterImp implements LoginContract.LoginPresenter {

    private LoginContract.LoginView loginView;
    private ILoginBiz biz;

    public LoginPresenterImp(LoginContract.LoginView loginview) {
        loginView = loginview;
        loginView.setPresenter(this);
        this.biz = new LoginBizImp();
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
        // Closes any loading dialog still showing, then cancels only the login request, by its
        // path.
        loginView.dismissLoading();
        HttpManager.getInstance().cancelRequest("api/user/login");
    }

    @Override
    public void login(final boolean isAutoLogin) {
        String phone;
        String password;
        phone = loginView.getPhoneNum();
        password = loginView.getPassword();
        // Password is checked before phone. With both empty, a manual login toasts about the
        // password, and an auto login redirects at this point.
        if (TextUtils.isEmpty(password)) {
            if (!isAutoLogin) {
                loginView.showToast("请填写密码");
                return;
            } else {
                // In auto mode an empty field is not reported to the user. The current screen is
                // replaced by LoginActivity and the method returns without a request.
                Intent intent = new Intent((Activity) loginView, LoginActivity.class);
                ((Activity) loginView).startActivity(intent);
                ((Activity) loginView).finish();
                return;
            }
        }

        if (TextUtils.isEmpty(phone)) {
            if (!isAutoLogin) {
                loginView.showToast("请填写手机号");
                return;
            } else {
                Intent intent = new Intent((Activity) loginView, LoginActivity.class);
                ((Activity) loginView).startActivity(intent);
                ((Activity) loginView).finish();
                return;
            }
        }

        biz.login("api/user/login", phone, password, new HttpCallBack() {

            @Override
            public void onStart() {
                // Auto mode never opens the dialog, so onCompleted only dismisses it in manual
                // mode as well.
                if (!isAutoLogin) {
                    loginView.showLoading("正在登录", false);
                }
            }

            @Override
            public void onCompleted() {
                if (!isAutoLogin) {
                    loginView.dismissLoading();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only an auto login reacts to an error. A failed manual login leaves the user on
                // the same screen with no message from here.
                if (isAutoLogin) {
                    Intent intent = new Intent((Activity) loginView, LoginActivity.class);
                    ((Activity) loginView).startActivity(intent);
                    ((Activity) loginView).finish();
                }
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                // Only the "user" member of the response is parsed; the rest of the payload is
                // ignored.
                UserEntity userEntity = gson.fromJson(data.get("user").toString(), UserEntity.class);
                // The user is stored before loginSuccess runs, so it is already saved when the
                // view moves on.
                SPManager.saveObject(MTSApplication.getInstance(), "user", userEntity);

                /**
                 * 存用户的登录信息
                 */
                loginView.loginSuccess();
            }
        });
    }

}
