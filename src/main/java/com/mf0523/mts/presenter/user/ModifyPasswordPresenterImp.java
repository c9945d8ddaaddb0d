/*
 * Changes the logged-in user's password. doModify reads the old and new passwords and shows a
 * toast for the first one that is empty. Otherwise it sends both, with the user's token, to the
 * update endpoint. A loading dialog covers the request and success is passed to the view. Errors
 * and the lifecycle callbacks do nothing.
 */
package com.mf0523.mts.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.ModifyPasswordBizImp;
import com.mf0523.mts.biz.user.i.IModifyPasswordBiz;
import com.mf0523.mts.contract.ModifyPasswordContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;

public class ModifyPasswordPresenterImp implements ModifyPasswordContract.ModifyPasswordPresenter {


    private ModifyPasswordContract.ModifyPasswordView mModifyPasswordView;
    private IModifyPasswordBiz mIModifyPasswordBiz;

    public ModifyPasswordPresenterImp(ModifyPasswordContract.ModifyPasswordView modifyPasswordView) {
        this.mModifyPasswordView = modifyPasswordView;
        this.mIModifyPasswordBiz = new ModifyPasswordBizImp();
        this.mModifyPasswordView.setPresenter(this);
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
    public void doModify() {
        String oldPwd = mModifyPasswordView.getOldPassword();
        String pwd = mModifyPasswordView.getNewPassword();
        // Only emptiness is checked. The two values are not compared, so equal old and new
        // passwords are still sent.
        if (TextUtils.isEmpty(oldPwd)) {
            mModifyPasswordView.showToast("请输入旧密码");
        } else if (TextUtils.isEmpty(pwd)) {
            mModifyPasswordView.showToast("请输入新密码");
        } else {
            // The token is read at call time and passed as the first value after the path.
            mIModifyPasswordBiz.doModify("api/user/updatePwd", UserEntity.userToken(), oldPwd, pwd, new HttpCallBack() {
                @Override
                public void onStart() {
                    mModifyPasswordView.showLoading("正在提交数据", false);
                }

                @Override
                public void onCompleted() {
                    mModifyPasswordView.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject data) {
                    mModifyPasswordView.onSuccess();
                }
            });
        }
    }
}
