/*
 * Checks a withdrawal request made on the view and sends it to the server. doSubmit reads the
 * amount and way, and with toasts it rejects a non-positive amount, a missing way or the WeChat
 * way. It then posts the amount, way and account from the view with the user token, showing a
 * loading dialog until the call completes. On success the view is told, and onError does nothing.
 * onDestroy cancels the request by its path.
 */
package com.mf0523.mts.presenter.user;

import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.WithdrawalsBizImp;
import com.mf0523.mts.biz.user.i.IWithdrawalsBiz;
import com.mf0523.mts.contract.UserWithdrawalsContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

public class WithDrawalsPresenterImp implements UserWithdrawalsContract.UserWithdrawalsPresenter {


    private UserWithdrawalsContract.UserWithdrawalsView mWithdrawalsView;
    private IWithdrawalsBiz mIWithdrawalsBiz;

    public WithDrawalsPresenterImp(UserWithdrawalsContract.UserWithdrawalsView withdrawalsView) {
        mWithdrawalsView = withdrawalsView;
        mIWithdrawalsBiz = new WithdrawalsBizImp();
        mWithdrawalsView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Cancels this screen's withdrawal request and drops references, so later callbacks on the
     * view would throw.
     */
    @Override
    public void onDestroy() {
        HttpManager.getInstance().cancelRequest("api/user/drawCash");
        mWithdrawalsView = null;
        mIWithdrawalsBiz = null;
    }

    @Override
    public void doSubmit() {
        // The amount is a long, so money * 100 is computed in long arithmetic; an entry of 12 is
        // sent as 1200.
        long money = mWithdrawalsView.getMoney();
        int way = mWithdrawalsView.getWay();
        // Checks run in order: amount, then way (0 or negative means none chosen), then WeChat, so
        // only the first problem is shown.
        if (money <= 0) {
            mWithdrawalsView.showToast("请输入正确的提现金额");
        } else if (way <= 0) {
            mWithdrawalsView.showToast("请选择提现方式");
        } else if (way == APPGlobal.APPContans.WXPAY) {
            mWithdrawalsView.showToast("暂未开放");
        } else {
            // The account string is taken from the view as is and is not checked here.
            mIWithdrawalsBiz.doWithdrawals("api/user/drawCash",
                    UserEntity.userToken(),
                    money * 100,
                    way,
                    mWithdrawalsView.getAccount(),
                    new HttpCallBack() {
                        @Override
                        public void onStart() {
                            mWithdrawalsView.showLoading("正在提交数据", false);
                        }

                        @Override
                        public void onCompleted() {
                            // Runs after either outcome to close the dialog opened in onStart.
                            mWithdrawalsView.dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(JsonObject data) {
                            mWithdrawalsView.onSuccess();
                        }
                    });

        }
    }
}
