/*
 * Lets the signed-in user set a new password. The phone is shown read-only, and the old and new
 * passwords are handed to a presenter on request. After a successful change it clears the stored
 * preferences. It then opens the login screen and clears the activity stack, so the user has to
 * sign in again.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.ModifyPasswordContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.ModifyPasswordPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.AppUtils;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class ModifyPasswordActivity extends MTSBaseActivity implements ModifyPasswordContract.ModifyPasswordView {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.old_password)
    TextView mOldPassword;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.submit)
    TextView mSubmit;
    /**
     * Set only through setPresenter, which the presenter created in onCreate supplies. Submitting
     * before that has happened has no presenter to call.
     */
    private ModifyPasswordContract.ModifyPasswordPresenter mModifyPasswordPresenter;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("修改密码");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The phone comes from the current user data rather than from input, so it cannot be
        // edited here.
        mPhone.setText(UserEntity.userPhone());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ModifyPasswordPresenterImp(this);
    }

    @Override
    public void setPresenter(ModifyPasswordContract.ModifyPasswordPresenter presenter) {
        mModifyPasswordPresenter = presenter;
    }

    @Override
    public String getOldPassword() {
        // String.valueOf turns the displayed CharSequence into a plain String for the presenter.
        return String.valueOf(mOldPassword.getText());
    }

    @Override
    public String getNewPassword() {
        return String.valueOf(mNewPassword.getText());
    }

    @Override
    public void onSuccess() {
        showToast("修改成功");
        // The application context is used so the clear does not depend on this activity's
        // lifetime, since the activity is about to be removed from the stack.
        SPManager.clear(MTSApplication.getInstance());
        // The login screen is started before the stack is cleared, so a screen is queued to remain
        // once the others are closed.
        routeActivity(LoginActivity.class);
        AppUtils.clearActivityStack();
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // The presenter pulls both passwords back through getOldPassword and getNewPassword when
        // it needs them.
        mModifyPasswordPresenter.doModify();
    }
}
