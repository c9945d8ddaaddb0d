/*
 * Shows the user's wallet balance and routes to the account details, recharge or withdrawal
 * screens. onCreate builds a UserWalletPresenterImp with this view, and the presenter reaches the
 * activity only through setPresenter. onResume then asks the presenter for user info, which comes
 * back through updateUserCash. The withdraw button goes through the presenter's checkUserBind,
 * which can lead to toWithdrawalsActivity or onPaySuccess.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.contract.UserWalletContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.UserInfoEntity;
import com.mf0523.mts.presenter.user.UserWalletPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.NumberUtils;

public class UserWalletActivity extends MTSBaseActivity implements UserWalletContract.UserWalletView {

    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.detail)
    TextView mDetail;
    @BindView(R.id.recharge)
    TextView mRecharge;
    @BindView(R.id.withdrawals)
    TextView mWithdrawals;
    private UserWalletContract.UserWalletPresenter mUserWalletPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; mUserWalletPresenter is set only in setPresenter,
        // and onResume needs that to have happened.
        new UserWalletPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the balance reloads each time the activity returns to the
        // foreground.
        mUserWalletPresenter.getUserInfo();
    }

    @Override
    public void initViews() {
        // Any user type other than 1 loses the withdraw button, and INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (UserEntity.userType() != APPGlobal.APPContans.USER_TYPE_DRIVER){
            mWithdrawals.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.detail, R.id.recharge, R.id.withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.detail:
                routeActivity(AccountDetailsActivity.class);
                break;
            case R.id.recharge:
                routeActivity(RechargeActivity.class);
                break;
            case R.id.withdrawals:
                // Withdrawal doesn't open directly, because the presenter's bind check decides the
                // next step.
                mUserWalletPresenter.checkUserBind();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUserWalletPresenter.onDestroy();
    }

    @Override
    public void setPresenter(UserWalletContract.UserWalletPresenter presenter) {
        this.mUserWalletPresenter = presenter;
    }

    @Override
    public void toWithdrawalsActivity() {
        routeActivity(WithdrawalsActivity.class);
    }

    @Override
    public void onPaySuccess() {
        showToast("绑定成功");
    }


    @Override
    public void updateUserCash(UserInfoEntity infoEntity) {
        // The balance is divided by 100 as a float, so 12345 is formatted to two digits as 123.45.
        mMoney.setText(NumberUtils.formatNumberToDigits(infoEntity.getUser().getBalance()/100f,2));
    }
}
