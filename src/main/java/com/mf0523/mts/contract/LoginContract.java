/*
 * View and presenter for login. The view supplies phone number and password, the presenter's login
 * takes an autoLogin flag, and the view is called with loginSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface LoginContract {
    interface LoginView extends MTSBaseView<LoginPresenter> {

        /**
         * 获取手机号
         */
        String getPhoneNum();

        /**
         * 获取密码
         */
        String getPassword();


        void loginSuccess();
    }

    interface LoginPresenter extends MTSBasePresenter {
        void login(boolean autoLogin);
    }
}
