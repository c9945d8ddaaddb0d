/*
 * Collects a withdrawal request made of an amount typed by the user, a payout way chosen with two
 * mutually exclusive check boxes, and the account string from UserEntity. Pressing submit calls
 * the presenter's doSubmit. The presenter reads the values back through getMoney, getWay and
 * getAccount and reports through onSuccess. It is created in onCreate, reaches this activity
 * through setPresenter, and is told to tear down in onDestroy.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.contract.UserWithdrawalsContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.WithDrawalsPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class WithdrawalsActivity extends MTSBaseActivity implements UserWithdrawalsContract.UserWithdrawalsView,CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.money)
    EditText mMoney;
    @BindView(R.id.user_money)
    TextView mUserMoney;
    @BindView(R.id.pay_type_ali)
    CheckBox mPayTypeAli;
    @BindView(R.id.pay_type_wx)
    CheckBox mPayTypeWx;
    @BindView(R.id.submit)
    TextView mSubmit;
    private UserWithdrawalsContract.UserWithdrawalsPresenter mUserWithdrawalsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WithDrawalsPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("提现");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPayTypeAli.setOnCheckedChangeListener(this);
        mPayTypeWx.setOnCheckedChangeListener(this);
        // The available amount comes from the cached UserEntity cash divided by 100, so 5000 shows
        // as 50.00. It is not reloaded here.
        mUserMoney.setText("可用余额"+ NumberUtils.formatNumberToDigits(UserEntity.userCash()/100f,2)+"元");
    }


    @OnClick(R.id.submit)
    public void onViewClicked() {
        mUserWithdrawalsPresenter.doSubmit();
    }

    @Override
    public void setPresenter(UserWithdrawalsContract.UserWithdrawalsPresenter presenter) {
        this.mUserWithdrawalsPresenter = presenter;
    }

    @Override
    public long getMoney() {
        String money = String.valueOf(mMoney.getText());
        // Empty input yields 0. Text that is not a plain integer, such as "12.5", makes
        // Long.valueOf throw NumberFormatException.
        return TextUtils.isEmpty(money)?0:Long.valueOf(money);
    }

    @Override
    public int getWay() {
        // Returns 2 only when mPayTypeWx is checked and mPayTypeAli is not. If both are unchecked,
        // or Ali is checked, the result is 1.
        return !mPayTypeAli.isChecked() && mPayTypeWx.isChecked()?APPGlobal.APPContans.WXPAY:APPGlobal.APPContans.ALIPAY;
    }

    @Override
    public String getAccount() {
        return UserEntity.userAliAccount();
    }

    @Override
    public void onSuccess() {
        showToast("提现申请提交成功！");
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box clears the other. The cleared box fires this listener again with
        // isChecked false, which does nothing, so there is no loop. Unchecking is allowed, so both
        // boxes can end up unchecked.
        switch (buttonView.getId()){
            case R.id.pay_type_ali:
                if (isChecked){
                    mPayTypeWx.setChecked(false);
                }
                break;
            case R.id.pay_type_wx:
                if (isChecked){
                    mPayTypeAli.setChecked(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        mUserWithdrawalsPresenter.onDestroy();
    }
}
