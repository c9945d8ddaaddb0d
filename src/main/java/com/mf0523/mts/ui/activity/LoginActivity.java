/*
 * Shows the login form and passes its input to a login presenter. The presenter is created in
 * onCreate and handed back through setPresenter. It then reads the phone and password through
 * getPhoneNum and getPassword, and reports the outcome through the loading, toast and loginSuccess
 * callbacks. The title bar's back image closes the screen and its right text opens registration. A
 * separate link opens password recovery.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.MainActivity;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.LoginContract;
import com.mf0523.mts.presenter.user.LoginPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class LoginActivity extends MTSBaseActivity implements LoginContract.LoginView {



    @BindView(R.id.title_bar)
    MTSTitleBar titleBar;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_submit)
    TextView loginSubmit;
    @BindView(R.id.do_forget_password)
    TextView doForgetPassword;
    /**
     * Assigned only in setPresenter, so the login click and onDestroy both depend on that callback
     * having run.
     */
    private LoginContract.LoginPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initIntentData() {

    }

    /**
     * Listeners are attached to the title bar's own back image and right text view rather than to
     * layout ids, so they are set here and not through the click annotation.
     */
    @Override
    public void initViews() {
        titleBar.setRightText("注册");
        titleBar.setTitle("登录");
        titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeActivity(RegistActivity.class);
            }
        });
    }

    @OnClick({R.id.do_forget_password, R.id.login_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_forget_password:
                routeActivity(FindPasswordActivity.class);
                break;
            case R.id.login_submit:
                // The false argument is passed straight to the presenter; its meaning is defined
                // on the presenter side.
                presenter.login(false);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not stored here; the activity only keeps the presenter that later
        // arrives through setPresenter.
        new LoginPresenterImp(this);
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        super.showLoading(msg, cancelable);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public String getPhoneNum() {
        return loginPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return loginPassword.getText().toString();
    }

    @Override
    public void loginSuccess() {
        // Saves the typed password under the "password" key before navigating, because the screen
        // finishes itself on the next line and its fields go away.
        SPManager.set(this, "password", String.valueOf(loginPassword.getText()));
        routeActivityForFinishSelf(MainActivity.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the presenter is told last, once the base teardown is
        // complete.
        presenter.onDestroy();
    }
}
