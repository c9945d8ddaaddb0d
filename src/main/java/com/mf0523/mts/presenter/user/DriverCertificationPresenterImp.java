/*
 * Submits the driver's vehicle certification: five values are read from the view and checked in
 * order, and only a form that passes goes to the owner-info endpoint. Checking stops at the first
 * empty field and shows one toast. A loading dialog spans the request from onStart to onCompleted,
 * and on success the view is told. onDestroy drops both references and cancels the pending submit
 * by its path, so submit must not run after it.
 */
package com.mf0523.mts.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.DriverCertificationBizImp;
import com.mf0523.mts.biz.user.i.IDriverCertificationBiz;
import com.mf0523.mts.contract.DriverCertificationContract;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

public class DriverCertificationPresenterImp implements
        DriverCertificationContract.DriverCertificationPresenter {

    private DriverCertificationContract.DriverCertificationView mCertificationView;
    private IDriverCertificationBiz mCertificationBiz;

    public DriverCertificationPresenterImp(DriverCertificationContract.DriverCertificationView driverCertificationView) {
        this.mCertificationView = driverCertificationView;
        this.mCertificationBiz = new DriverCertificationBizImp();
        this.mCertificationView.setPresenter(this);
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
        // Both references become null here. After this, submit or any callback that still fires
        // would call through a null field.
        mCertificationView = null;
        mCertificationBiz = null;
        // Only this screen's submit is cancelled, by its path, so other screens' calls carry on.
        HttpManager.getInstance().cancelRequest("api/user/updateOwnerInfo");
    }

    @Override
    public void submit() {
        String carNumber = mCertificationView.getCarNumber();
        String carModel = mCertificationView.getCarModel();
        String cardBlue = mCertificationView.getCardBlue();
        String cardBlack = mCertificationView.getCardBlack();
        String carPhoto = mCertificationView.getCarPhoto();
        // Checks run in this order: car number, car model, cardBlue, cardBlack. With both the
        // number and the model empty, only the car number toast appears.
        if (TextUtils.isEmpty(carNumber)) {
            mCertificationView.showToast("请填写车牌号");
        } else if (TextUtils.isEmpty(carModel)) {
            mCertificationView.showToast("请填写车车型");
        } else if (TextUtils.isEmpty(cardBlue)) {
            mCertificationView.showToast("请上传行驶证");
        } else if (TextUtils.isEmpty(cardBlack)) {
            mCertificationView.showToast("请上传驾驶证");
        } else {
            // carPhoto is never checked, so it is sent even when empty. The remaining four are
            // known to be non-empty here.
            mCertificationBiz.submitCertification("api/user/updateOwnerInfo", carNumber, carModel, cardBlue, cardBlack, carPhoto, new HttpCallBack() {
                @Override
                public void onStart() {
                    mCertificationView.showLoading("正在提交数据", false);
                }

                @Override
                public void onCompleted() {
                    mCertificationView.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    mCertificationView.onSubmitSuccess();
                }
            });
        }
    }
}
