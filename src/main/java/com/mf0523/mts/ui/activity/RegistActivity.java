/*
 * Signs up with a phone number, an SMS code and a password, driven by a RegistContract presenter.
 * The two buttons only forward to the presenter, which reads the three fields through the view
 * getters. The presenter calls back getCodeSuccess to start the resend countdown and
 * registSuccess to close the screen, which returns to the login screen.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.contract.RegistContract;
import com.mf0523.mts.presenter.user.RegistPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.CountDownButtonHelper;
import com.mf0523.mts.support.widget.MTSTitleBar;

/**
 * 注册
 */
public class RegistActivity extends MTSBaseActivity implements RegistContract.RegistView {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.regist_get_code)
    TextView mRegistGetCode;

    private RegistContract.RegistPresenter mRegistPresenter;

    /**
     * Countdown on the get-code button, created in initViews with the button's idle label.
     */
    private CountDownButtonHelper countDownButtonHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRegistPresenter is assigned in setPresenter, which the presenter's constructor calls.
        new RegistPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        countDownButtonHelper = new CountDownButtonHelper(mRegistGetCode, "获取验证码", 60, 1);
        mTitle.setTitle("注册");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.regist_get_code, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.regist_get_code:
                // The countdown starts when the presenter calls getCodeSuccess, not on the tap.
                mRegistPresenter.getCode();
                break;
            case R.id.submit:
                mRegistPresenter.regist();
                break;
        }
    }

    @Override
    public void setPresenter(RegistContract.RegistPresenter presenter) {
        this.mRegistPresenter = presenter;
    }

    @Override
    public String getPhone() {
        return String.valueOf(mPhone.getText());
    }

    @Override
    public String getCode() {
        return String.valueOf(mCode.getText());
    }

    @Override
    public String getPassword() {
        return String.valueOf(mPassword.getText());
    }

    @Override
    public void getCodeSuccess() {
        countDownButtonHelper.start();
    }

    @Override
    public void registSuccess() {
        // Closing returns to the login screen, which started this one.
        showToast("注册成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRegistPresenter.onDestroy();
    }
}
