/*
 * Drives the wallet screen. It loads the user's cash info and checks whether an Alipay account is
 * bound before a withdrawal. When no account is bound, it runs an Alipay payment to bind one.
 * checkUserBind stores the server reply in mOrder, then either opens the withdrawal screen or
 * shows a dialog whose confirm button starts the Alipay SDK with that reply. The SDK result
 * arrives through mHandler, and a success status triggers checkPayResult, which queries the order
 * number held in mOrder. onDestroy cancels requests by path but leaves the view referenced.
 */
package com.mf0523.mts.presenter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.UserWalletBizImp;
import com.mf0523.mts.biz.user.i.IUserWalletBiz;
import com.mf0523.mts.contract.UserWalletContract;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.UserInfoEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.alipay.PayResult;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.PayUtils;

import java.util.Map;

public class UserWalletPresenterImp implements UserWalletContract.UserWalletPresenter {

    private UserWalletContract.UserWalletView mUserWalletView;
    private IUserWalletBiz mIUserWalletBiz;
    /**
     * The bind-check reply, reused as the order for the binding payment. checkPayResult reads its
     * order number, and this field is set before the dialog can start any payment.
     */
    private PayOrderEntity mOrder;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APPGlobal.APPContans.SDK_ALIPAY_FLAG:
                    // msg.obj must be the result map posted after the SDK call, because it is cast
                    // without a check.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The SDK status alone is not treated as final; the server is queried for
                        // the order's result.
                        checkPayResult();
                    } else {
                        mUserWalletView.showToast("支付失败");
                    }
                    break;
            }
        }
    };

    public UserWalletPresenterImp(UserWalletContract.UserWalletView userWalletView) {
        mUserWalletView = userWalletView;
        mIUserWalletBiz = new UserWalletBizImp();
        mUserWalletView.setPresenter(this);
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
     * The bind check and the user info are cancelled, so their callbacks never reach a view that
     * is gone.
     */
    @Override
    public void onDestroy() {
        HttpManager.getInstance().cancelRequest("api/user/drawCashInfo");
        HttpManager.getInstance().cancelRequest("api/user/info");
    }

    @Override
    public void checkUserBind() {
        mIUserWalletBiz.checkBind(UserEntity.userToken(), new HttpCallBack() {
            @Override
            public void onStart() {
                mUserWalletView.showLoading("请稍等...", false);
            }

            @Override
            public void onCompleted() {
                mUserWalletView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                PayOrderEntity bindEntity = new Gson().fromJson(data.toString(), PayOrderEntity.class);
                mOrder = bindEntity;
                // Only a bound account goes on to withdrawal. Otherwise the user is asked to pay
                // first so the account gets bound.
                if (!bindEntity.isHasBindAccount()) {
                    showBindTipsDialog(bindEntity);
                } else {
                    mUserWalletView.toWithdrawalsActivity();
                }
            }
        });
    }

    @Override
    public void getUserInfo() {
        mIUserWalletBiz.getUserInfo("api/user/info", UserEntity.userToken(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                UserInfoEntity info = new Gson().fromJson(data.toString(), UserInfoEntity.class);
                // The view gets the parsed info directly. No loading dialog is shown for this
                // request, and errors produce nothing.
                mUserWalletView.updateUserCash(info);
            }
        });
    }

    private void checkPayResult() {
        // The order number comes from mOrder, which checkUserBind's success set.
        mIUserWalletBiz.checkPayResult("api/trade/orderQuery", UserEntity.userToken(), String.valueOf(mOrder.getPayment().getOrderNo()), new HttpCallBack() {
            @Override
            public void onStart() {
                mUserWalletView.showLoading("正在查询支付结果", false);
            }

            @Override
            public void onCompleted() {
                mUserWalletView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                PayOrderEntity entity = gson.fromJson(data.toString(), PayOrderEntity.class);
                String code = entity.getPayResult().getCode();
                // A null or empty code becomes 0 and matches nothing. Only 10000 reaches
                // onPaySuccess, so any other value leaves the screen unchanged.
                int intCode = TextUtils.isEmpty(code) ? 0 : Integer.valueOf(code);
                switch (intCode) {
                    case 10000:
                        mUserWalletView.onPaySuccess();
                        break;
                }
            }
        });
    }

    private void showBindTipsDialog(final PayOrderEntity bindEntity) {
        final Activity activity;
        // The view may be a support Fragment or an Activity, and the dialog and the SDK both need
        // the hosting Activity. A view that is neither fails the cast.
        if (mUserWalletView instanceof Fragment) {
            activity = ((Fragment) (mUserWalletView)).getActivity();
        } else {
            activity = ((Activity) (mUserWalletView));
        }
        new AlertDialog.Builder(activity)
                .setMessage("你还未绑定支付宝账户，请前往充值1分钱完成绑定！")
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bind reply itself is passed as the order, with mHandler set to
                        // receive the result, and the dialog is closed after launch.
                        PayUtils.doAliPay(activity, mHandler, bindEntity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
