/*
 * Tops up the balance: an amount in whole yuan and a pay way chosen with two mutually exclusive
 * check boxes. Pressing submit calls the presenter's doRecharge, which reads the values back
 * through getMoney and getWay, pays through Alipay and reports through onSuccess once the server
 * confirms the payment.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.contract.RechargeContract;
import com.mf0523.mts.presenter.user.RechargePresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.widget.MTSTitleBar;

/**
 * 充值
 */
public class RechargeActivity extends MTSBaseActivity implements RechargeContract.RechargeView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.money)
    EditText mMoney;
    @BindView(R.id.pay_type_ali)
    CheckBox mPayTypeAli;
    @BindView(R.id.pay_type_wx)
    CheckBox mPayTypeWx;
    @BindView(R.id.submit)
    TextView mSubmit;

    private RechargeContract.RechargePresenter mRechargePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RechargePresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("充值");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPayTypeAli.setOnCheckedChangeListener(this);
        mPayTypeWx.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        mRechargePresenter.doRecharge();
    }

    @Override
    public void setPresenter(RechargeContract.RechargePresenter presenter) {
        this.mRechargePresenter = presenter;
    }

    /**
     * The amount in whole yuan; 0 when the field is empty or not a whole number.
     */
    @Override
    public int getMoney() {
        try {
            return Integer.parseInt(String.valueOf(mMoney.getText()).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 1 Alipay, 2 WeChat, 0 when neither box is checked.
     */
    @Override
    public int getWay() {
        if (mPayTypeAli.isChecked()) {
            return APPGlobal.APPContans.ALIPAY;
        }
        if (mPayTypeWx.isChecked()) {
            return APPGlobal.APPContans.WXPAY;
        }
        return 0;
    }

    @Override
    public void onSuccess() {
        showToast("充值成功");
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box clears the other; the cleared box calls back with isChecked false.
        switch (buttonView.getId()) {
            case R.id.pay_type_ali:
                if (isChecked) {
                    mPayTypeWx.setChecked(false);
                }
                break;
            case R.id.pay_type_wx:
                if (isChecked) {
                    mPayTypeAli.setChecked(false);
                }
                break;
        }
    }
}
