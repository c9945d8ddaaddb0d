/*
 * View and presenter for registration. getCode requests an SMS code for the view's phone, and
 * regist sends the phone, that code and the password. Each step's success comes back to the view
 * through getCodeSuccess or registSuccess respectively.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface RegistContract {
    interface RegistView extends MTSBaseView<RegistPresenter> {

        /**
         * 获取手机号码
         */
        String getPhone();

        /**
         * 获取验证码
         */
        String getCode();

        /**
         * 获取密码
         */
        String getPassword();

        /**
         * 获取验证码成功
         */
        void getCodeSuccess();

        /**
         * 注册成功
         */
        void registSuccess();
    }

    interface RegistPresenter extends MTSBasePresenter {
        /**
         * 获取验证码
         */
        void getCode();

        /**
         * 注册
         */
        void regist();
    }
}
