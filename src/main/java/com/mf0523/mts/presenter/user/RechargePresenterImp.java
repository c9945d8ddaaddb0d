/*
 * Runs the account top-up flow. It checks the amount and payment way from the view, asks the
 * server for a payment order, launches the Alipay SDK with that order, and then queries the server
 * for the final result once the SDK reports back. The SDK result returns through mHandler as a
 * message whose what is SDK_ALIPAY_FLAG. checkPayResult reads the order number from mOrder, so the
 * order request must succeed before the handler can act on a result. onDestroy cancels both
 * requests by path and nulls the view, and the handler checks for that before using it.
 */
package com.mf0523.mts.presenter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.RechargeBizImp;
import com.mf0523.mts.biz.user.i.IRechargeBiz;
import com.mf0523.mts.contract.RechargeContract;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.alipay.PayResult;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.PayUtils;

import java.util.Map;

public class RechargePresenterImp implements RechargeContract.RechargePresenter {


    private RechargeContract.RechargeView mRechargeView;
    private IRechargeBiz mIRechargeBiz;
    /**
     * Order from the last successful charge request. checkPayResult relies on its payment order
     * number.
     */
    private PayOrderEntity mOrder;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result arriving after the screen was destroyed has no view left to show it.
            if (mRechargeView == null) return;
            switch (msg.what) {
                case APPGlobal.APPContans.SDK_ALIPAY_FLAG:
                    // msg.obj is cast to a string map without a check, so any message with this
                    // what must carry that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //查询支付结果
                        checkPayResult();
                    } else {
                        mRechargeView.showToast("支付失败");
                    }
                    break;
            }
        }
    };


    public RechargePresenterImp(RechargeContract.RechargeView rechargeView) {
        this.mRechargeView = rechargeView;
        this.mIRechargeBiz = new RechargeBizImp();
        this.mRechargeView.setPresenter(this);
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

    @Override
    public void onDestroy() {
        HttpManager.getInstance().cancelRequest("api/user/charge");
        HttpManager.getInstance().cancelRequest("api/trade/orderQuery");
        mRechargeView = null;
        mIRechargeBiz = null;
    }

    @Override
    public void doRecharge() {

        int money = mRechargeView.getMoney();
        int way = mRechargeView.getWay();

        // A zero or negative amount stops here with a toast. WeChat Pay is refused before any
        // request is made, so only the other ways reach the server.
        if (money <= 0) {
            mRechargeView.showToast("请输入正确的提现金额");
        } else if (way == APPGlobal.APPContans.WXPAY) {
            mRechargeView.showToast("暂未开放");
        } else {
            // The entered amount is multiplied by 100 before it is sent, so an entry of 5 goes out
            // as 500.
            mIRechargeBiz.getRechargeOrder("api/user/charge", UserEntity.userToken(), money * 100, way, new HttpCallBack() {
                @Override
                public void onStart() {
                    mRechargeView.showLoading("正在生成订单", false);
                }

                @Override
                public void onCompleted() {
                    mRechargeView.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    Gson gson = new Gson();
                    // Stored in the field because the later result query needs its order number.
                    mOrder = gson.fromJson(data.toString(), PayOrderEntity.class);
                    // The way is taken from the server's reply, not from the view. Only ALIPAY
                    // launches a payment; WXPAY and any other value do nothing.
                    switch (mOrder.getPayment().getWay()) {
                        case APPGlobal.APPContans.ALIPAY:
                            // The view is cast to Activity, so this path needs a view that is an
                            // Activity.
                            PayUtils.doAliPay((Activity) mRechargeView, mHandler, mOrder);
                            break;
                        case APPGlobal.APPContans.WXPAY:

                            break;
                    }
                }
            });
        }
    }

    private void checkPayResult() {
        // The order number comes from mOrder, which the charge request's success set.
        mIRechargeBiz.checkPayResult("api/trade/orderQuery", UserEntity.userToken(), String.valueOf(mOrder.getPayment().getOrderNo()), new HttpCallBack() {
            @Override
            public void onStart() {
                mRechargeView.showLoading("正在查询支付结果", false);
            }

            @Override
            public void onCompleted() {
                mRechargeView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                PayOrderEntity entity = gson.fromJson(data.toString(), PayOrderEntity.class);
                String code = entity.getPayResult().getCode();
                // A null or empty code becomes 0, which matches no case. Only 10000 reports
                // success, so every other value leaves the view unchanged.
                int intCode = TextUtils.isEmpty(code) ? 0 : Integer.valueOf(code);
                switch (intCode) {
                    case 10000:
                        mRechargeView.onSuccess();
                        break;
                }
            }
        });
    }
}
