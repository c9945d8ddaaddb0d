/*
 * Creates a ride order and pays for it. createOrder checks the ride id, seat count, boarding point
 * and payment way, then posts the order. Its reply is parsed into mOrder, and if the payment way
 * is Alipay the SDK is started through PayUtils with mHandler as the result target. The handler
 * gets the SDK result as a message, and status "9000" runs checkPayResult. That method queries the
 * server with mOrder's order number and calls paySuccess only for result code 10000. mOrder is the
 * state these steps share, so a result check needs a successful createOrder before it.
 */
package com.mf0523.mts.presenter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.OrderPayBizImp;
import com.mf0523.mts.biz.user.i.IOrderPayBiz;
import com.mf0523.mts.contract.OrderPayContract;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.alipay.PayResult;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.utils.PayUtils;

import java.util.Map;

public class OrderPayPresenterImp implements OrderPayContract.OrderPayPresenter {

    private OrderPayContract.OrderPayView mOrderPayView;
    private IOrderPayBiz mIOrderPayBiz;

    public OrderPayPresenterImp(OrderPayContract.OrderPayView orderPayView) {
        mOrderPayView = orderPayView;
        mIOrderPayBiz = new OrderPayBizImp();
        mOrderPayView.setPresenter(this);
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

    }

    @Override
    public void createOrder() {
        int rideId = mOrderPayView.getRideId();
        int seats = mOrderPayView.getSeats();
        int rideViaId = mOrderPayView.getRideViaId();
        int way = mOrderPayView.getWay();

        // Each value must be positive; zero or less counts as not chosen. They are checked in
        // order ride, seats, boarding point, way, and only the first failure is shown.
        if (rideId <= 0) {
            mOrderPayView.showToast("未获取到行程id！");
        } else if (seats <= 0) {
            mOrderPayView.showToast("请选择需要预定的座位数");
        } else if (rideViaId <= 0) {
            mOrderPayView.showToast("请选择乘车地点");
        } else if (way <= 0) {
            mOrderPayView.showToast("请选择支付方式");
        } else {
            // The arguments go in the order rideId, rideViaId, seats, way, which differs from the
            // order they were read in.
            mIOrderPayBiz.payOrder("api/ride/order", rideId, rideViaId, seats, way, new HttpCallBack() {
                @Override
                public void onStart() {
                    mOrderPayView.showLoading("正在生成订单", false);
                }

                @Override
                public void onCompleted() {
                    mOrderPayView.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    //返回创建的订单数据
                    //用户选择的支付方式生成预支付定单、调起支付
                    //去支付
                    Gson gson = new Gson();
                    // mOrder is replaced on every successful order, so a later result check uses
                    // the latest order.
                    mOrder = gson.fromJson(data.toString(), PayOrderEntity.class);
                    // Only the Alipay way starts a payment. Any other way leaves the order created
                    // with nothing more done here.
                    switch (mOrder.getPayment().getWay()) {
                        case APPGlobal.APPContans.ALIPAY:
                            // The view is cast to Activity for the SDK call. mHandler is passed so
                            // the SDK's result comes back as a message.
                            PayUtils.doAliPay((Activity) mOrderPayView, mHandler, mOrder);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void checkPayResult() {
        // The order number is turned into a string with String.valueOf before it is sent.
        mIOrderPayBiz.checkPayResult("api/trade/orderQuery", UserEntity.userToken(), String.valueOf(mOrder.getPayment().getOrderNo()), new HttpCallBack() {
            @Override
            public void onStart() {
                mOrderPayView.showLoading("正在查询支付结果", false);
            }

            @Override
            public void onCompleted() {
                mOrderPayView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                PayOrderEntity entity = gson.fromJson(data.toString(), PayOrderEntity.class);
                String code = entity.getPayResult().getCode();
                int intCode;
                // An empty code becomes 0 and falls to the default branch. Non-numeric text makes
                // Integer.valueOf throw NumberFormatException.
                if (TextUtils.isEmpty(code)) {
                    intCode = 0;
                } else {
                    intCode = Integer.valueOf(code);
                }
                // For example, code "10000" gives paySuccess, while code "" or any other number
                // ends silently with no message.
                switch (intCode) {
                    case 10000://支付宝成功
                        mOrderPayView.paySuccess();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /*
     *设置支付后回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that builds the presenter,
        // so handleMessage runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APPGlobal.APPContans.SDK_ALIPAY_FLAG:
                    //支付宝
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals treats a null status as unequal, so a missing status shows
                    // the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付结果查询
                        checkPayResult();
                    } else {
                        mOrderPayView.showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written in createOrder's success callback and read by checkPayResult; until then it is null.
     */
    private PayOrderEntity mOrder;


}
