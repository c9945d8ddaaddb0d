/*
 * Turns a seat reservation into a paid order. doPay validates the seat count, price, payment way
 * and ids from the view, then requests an order from "api/ride/order". For the YUE way the view is
 * told of success at once; for an ALIPAY order, Alipay payment is started with mHandler. The
 * Alipay result comes back as a message to mHandler, which on success calls checkPayResult to
 * query the order state using the order kept in mOrder. So doPay must run before any Alipay result
 * reaches the handler.
 */
package com.mf0523.mts.presenter.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.route.RouteReserveBizImp;
import com.mf0523.mts.biz.route.i.IRouteReserveBiz;
import com.mf0523.mts.contract.RouteReserveContract;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.alipay.PayResult;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.utils.PayUtils;

import java.util.Map;

public class RouteReservePresenterImp implements RouteReserveContract.RouteReservePresenter {

    private IRouteReserveBiz mIRouteReserveBiz;
    private RouteReserveContract.RouteReserveView mRouteReserveView;
    /**
     * Set from the order response in doPay and read later by checkPayResult for the order number.
     */
    private PayOrderEntity mOrder;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case APPGlobal.APPContans.SDK_ALIPAY_FLAG:
                    PayResult payResult = new PayResult((Map) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        checkPayResult();

                    } else {
                        // Any other status, including null, shows a failure toast without querying
                        // the server.
                        mRouteReserveView.showToast("支付失败");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public RouteReservePresenterImp(RouteReserveContract.RouteReserveView routeReserveView) {
        this.mRouteReserveView = routeReserveView;
        this.mIRouteReserveBiz = new RouteReserveBizImp();

        this.mRouteReserveView.setPresenter(this);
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
    public void doPay() {
        int seats;
        int way;
        int rideId, rideViaId;

        // An empty count counts as zero seats; otherwise getCount must hold an integer string, or
        // Integer.valueOf throws.
        if (TextUtils.isEmpty(mRouteReserveView.getCount())) {
            seats = 0;
        } else {
            seats = Integer.valueOf(mRouteReserveView.getCount());
        }

        way = mRouteReserveView.getPayType();
        rideId = mRouteReserveView.getRouteId();
        rideViaId = mRouteReserveView.getViaId();

        // A zero seat count, or a price that is not positive, falls to the else branch, which asks
        // for the seat count.
        if (seats != 0 && mRouteReserveView.getPayPrice() > 0) {
            // Way 0 means no payment method has been picked.
            if (way == 0) {
                mRouteReserveView.showToast("请选择支付方式");
                return;

            } else if (way == APPGlobal.APPContans.WXPAY) {
                // WeChat Pay is not open yet, so no order is made for it.
                mRouteReserveView.showToast("微信支付暂未开放");
                return;
            }

            // Ride and via ids must be positive; they are checked after the payment way.
            if (rideId <= 0) {
                mRouteReserveView.showToast("未获取到行程id");
                return;

            } else if (rideViaId <= 0) {
                mRouteReserveView.showToast("为获取到起点站");
                return;
            }

            mIRouteReserveBiz.getOrder("api/ride/order", UserEntity.userToken(),
                    String.valueOf(rideId), String.valueOf(seats), String.valueOf(rideViaId), String.valueOf(way),
                    new HttpCallBack() {
                        @Override
                        public void onStart() {
                            mRouteReserveView.showLoading("正在获取订单",
                                    false);
                        }

                        @Override
                        public void onCompleted() {
                            mRouteReserveView.dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(JsonObject data) {
                            Gson gson = new Gson();

                            // The pay type is read again here, at response time. For YUE the order
                            // body is not parsed and mOrder stays unchanged.
                            if (mRouteReserveView.getPayType() == APPGlobal.APPContans.YUE) {
                                mRouteReserveView.onPaySuccess();
                                return;
                            }

                            mOrder = gson.fromJson(data.toString(), PayOrderEntity.class);
                            // Only ALIPAY starts a payment; any other way in the response does
                            // nothing further.
                            switch (mOrder.getPayment().getWay()) {
                                case APPGlobal.APPContans.ALIPAY:
                                    PayUtils.doAliPay((Activity) mRouteReserveView, mHandler, mOrder);
                                    break;
                            }
                        }
                    });

        } else {
            mRouteReserveView.showToast("请填写预定座位数");
        }
    }

    /**
     * 支付宝支付成功后，向服务器查询一次订单支付结果
     */
    private void checkPayResult() {
        // Relies on mOrder from the last doPay response; the query result is parsed into the same
        // entity type.
        mIRouteReserveBiz.checkPayResult("api/trade/orderQuery", UserEntity.userToken(),
                String.valueOf(mOrder.getPayment().getOrderNo()), new HttpCallBack() {
                    @Override
                    public void onStart() {
                        mRouteReserveView.showLoading("正在查询支付结果", false);
                    }

                    @Override
                    public void onCompleted() {
                        mRouteReserveView.dismissLoading();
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

                        // An empty code becomes 0; a non-numeric code would make Integer.valueOf
                        // throw.
                        if (TextUtils.isEmpty(code)) {
                            intCode = 0;
                        } else {
                            intCode = Integer.valueOf(code);
                        }

                        // Only 10000 reports success to the view; 0 and any other code end
                        // silently, with no failure toast.
                        switch (intCode) {
                            case 0:
                                break;

                            case 10000:
                                mRouteReserveView.onPaySuccess();
                                break;
                        }
                    }
                });
    }
}
