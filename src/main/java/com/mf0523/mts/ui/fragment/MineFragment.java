/*
 * Shows the signed-in user's profile summary and a menu of account entries. Driver certification
 * and Alipay binding status come from UserEntity when the view is created, and the nickname,
 * avatar and signature come from the user object that SPManager stored under "user". Menu taps
 * open the matching activity, except the bind entry, which asks the UserWalletContract presenter
 * to check the binding; onPaySuccess shows the bind success toast.
 */
package com.mf0523.mts.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.UserWalletContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.UserInfoEntity;
import com.mf0523.mts.presenter.user.UserWalletPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.ui.activity.DriverCertificationActivity;
import com.mf0523.mts.ui.activity.SettingActivity;
import com.mf0523.mts.ui.activity.UserInfoActivity;
import com.mf0523.mts.ui.activity.UserWalletActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends MTSBaseFragment implements UserWalletContract.UserWalletView {

    private Unbinder binder;

    @BindView(R.id.mine_avatar)
    CircleImageView mineAvatar;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.mine_signature)
    TextView mineSignature;
    @BindView(R.id.header)
    RelativeLayout mHeader;
    @BindView(R.id.mine_activities)
    RelativeLayout mineActivities;
    @BindView(R.id.mine_driver_status)
    TextView mineDriverStatus;
    @BindView(R.id.mine_driver)
    RelativeLayout mineDriver;
    @BindView(R.id.mine_wallet)
    RelativeLayout mineWallet;
    @BindView(R.id.mine_history_route)
    RelativeLayout mineHistoryRoute;
    @BindView(R.id.mine_bind)
    RelativeLayout mineBind;
    @BindView(R.id.mine_setting)
    RelativeLayout mineSetting;
    @BindView(R.id.mine_bind_status)
    TextView mMineBindStatus;
    /**
     * Only assigned through setPresenter; onCreateView constructs UserWalletPresenterImp with this
     * view and keeps no reference to it.
     */
    private UserWalletContract.UserWalletPresenter mUserWalletPresenter;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        binder = ButterKnife.bind(this, view);
        new UserWalletPresenterImp(this);
        // Any user type other than USER_TYPE_NORMAL is shown as certified.
        if (UserEntity.userType() == APPGlobal.APPContans.USER_TYPE_NORMAL) {
            mineDriverStatus.setText("未认证");
        } else {
            mineDriverStatus.setText("已认证");
        }
        if(UserEntity.isBindAli()){
            mMineBindStatus.setText("已绑定支付宝");
            // Once Alipay is bound, the bind row is disabled and no longer reaches checkUserBind.
            mineBind.setEnabled(false);
        }else{
            mMineBindStatus.setText("未绑定");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the header views exist when they are filled.
        showUserInfo();
    }

    private void showUserInfo() {
        // Reads the user object saved under the key "user"; its nickname, avatar URL and signature
        // fill the header.
        UserEntity userEntity=(UserEntity) SPManager.readObject(MTSApplication.getInstance(),"user");
        nickName.setText(userEntity.getNickname());
        Glide.with(getActivity()).load(userEntity.getHeadImg()).into(mineAvatar);
        mineSignature.setText(userEntity.getSign());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @OnClick({R.id.header, R.id.mine_avatar, R.id.mine_signature, R.id.mine_wallet, R.id.mine_history_route, R.id.mine_activities, R.id.mine_driver, R.id.mine_bind,R.id.mine_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            // The header, avatar and signature all lead to the user info screen.
            case R.id.header:
            case R.id.mine_avatar:
            case R.id.mine_signature:
                routeActivity(UserInfoActivity.class);
                break;
            case R.id.mine_wallet:
                routeActivity(UserWalletActivity.class);
                break;
            case R.id.mine_driver:
                routeActivity(DriverCertificationActivity.class);
                break;
            case R.id.mine_bind:
                // The bind row goes through the presenter instead of opening a screen directly.
                mUserWalletPresenter.checkUserBind();
                break;
            case R.id.mine_setting:
                routeActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(UserWalletContract.UserWalletPresenter presenter) {
        mUserWalletPresenter=presenter;
    }

    @Override
    public void updateUserCash(UserInfoEntity infoEntity) {

    }

    @Override
    public void toWithdrawalsActivity() {

    }

    @Override
    public void onPaySuccess() {
        showToast("绑定成功");
    }
}
