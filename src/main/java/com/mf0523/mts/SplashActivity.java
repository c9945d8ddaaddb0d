/*
 * Shows the splash layout and, 2 seconds after each resume (a pause drops the wait), reads the
 * "user" object saved through SPManager. With no saved user it routes to LoginActivity; otherwise
 * it asks the login presenter to log in again with the stored phone number and password, and
 * loginSuccess routes to MainActivity.
 */
package com.mf0523.mts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.mf0523.mts.contract.LoginContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.LoginPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.ui.activity.LoginActivity;

public class SplashActivity extends MTSBaseActivity implements LoginContract.LoginView {
    private Handler mHandler;

    LoginContract.LoginPresenter mLoginPresenter;

    public SplashActivity() {
        // Created in the constructor, so it posts to the looper of the thread that constructs the
        // activity.
        mHandler = new Handler();
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created with this view, but mLoginPresenter is only assigned through
        // setPresenter, and checkInto needs it whenever a user is saved.
        new LoginPresenterImp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        intoMain();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void intoMain() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInto();
            }
        }, 2000);
    }

    private void checkInto() {
        UserEntity user = (UserEntity) SPManager.readObject(this, "user");
        if (user == null)
            routeActivityForFinishSelf(LoginActivity.class);
        else {//登录
            mLoginPresenter.login(true);
        }
    }

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        mLoginPresenter = presenter;
    }


    @Override
    public String getPhoneNum() {
        return UserEntity.userPhone();
    }

    @Override
    public String getPassword() {
        return SPManager.getString(this, "password");
    }

    @Override
    public void loginSuccess() {
        routeActivityForFinishSelf(MainActivity.class);
    }
}
