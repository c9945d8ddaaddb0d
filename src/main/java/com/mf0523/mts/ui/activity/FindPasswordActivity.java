/*
 * Resets a forgotten password using the phone number, a verification code and a new password,
 * driven by a FindPasswordContract presenter. The two buttons only forward to the presenter, which
 * reads the three fields through the view getters. The presenter calls back getCodeSuccess to
 * start the resend countdown and findSuccess to close the screen.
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
import com.mf0523.mts.contract.FindPasswordContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.FindPasswordPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.CountDownButtonHelper;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class FindPasswordActivity extends MTSBaseActivity implements FindPasswordContract.FindPasswordView {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.submit)
    TextView mSubmit;

    private FindPasswordContract.FindPasswordPresenter mFindPasswordPresenter;
    @BindView(R.id.regist_get_code)
    TextView mRegistGetCode;

    /**
     * Countdown on the get-code button, created in initViews with the button's idle label.
     */
    private CountDownButtonHelper countDownButtonHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFindPasswordPresenter is assigned only in setPresenter, so the presenter's constructor
        // has to call it.
        new FindPasswordPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        countDownButtonHelper = new CountDownButtonHelper(mRegistGetCode, "获取验证码", 60, 1);
        // Pre-fills the phone from the stored user; the field stays editable, and getPhone reads
        // whatever it holds when the request is made.
        mPhone.setText(UserEntity.userPhone());
        mTitle.setTitle("找回密码");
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
                // Only asks for a code; the countdown starts when the presenter calls
                // getCodeSuccess, not on the tap itself.
                mFindPasswordPresenter.getCode();
                break;
            case R.id.submit:
                mFindPasswordPresenter.doFind();
                break;
        }
    }

    @Override
    public void setPresenter(FindPasswordContract.FindPasswordPresenter presenter) {
        this.mFindPasswordPresenter = presenter;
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
        return String.valueOf(mNewPassword.getText());
    }

    @Override
    public void getCodeSuccess() {
        countDownButtonHelper.start();
    }

    @Override
    public void findSuccess() {
        // Closing right after the toast returns the user to the previous screen.
        showToast("找回成功");
        finish();
    }
}
