/*
 * Sends edited profile fields from the view to the server and, on success, saves the returned user
 * locally. submitUserInfo gathers the avatar, nick name, getSigin, sex, job and age from the view,
 * together with the current token, and shows a loading dialog while the request runs. The reply's
 * user object is stored under the key "user" with the current token set on it, and the view is
 * then told the update succeeded. onDestroy only cancels the request and keeps its references.
 */
package com.mf0523.mts.presenter.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.biz.user.UserInfoEditBizImp;
import com.mf0523.mts.biz.user.i.IUserInfoEditBiz;
import com.mf0523.mts.contract.UserInfoEditContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.SPManager;

public class UserInfoEditPresenterImp implements UserInfoEditContract.UserInfoEditPresenter {


    private UserInfoEditContract.UserInfoEditView mUserInfoEditView;
    private IUserInfoEditBiz mIUserInfoEditBiz;

    public UserInfoEditPresenterImp(UserInfoEditContract.UserInfoEditView userInfoEditView) {
        this.mUserInfoEditView = userInfoEditView;
        this.mIUserInfoEditBiz = new UserInfoEditBizImp();
        this.mUserInfoEditView.setPresenter(this);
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
        HttpManager.getInstance().cancelRequest("api/user/updateInfo");
    }

    @Override
    public void submitUserInfo() {
        // Every field is read from the view at call time, and none is checked here before sending.
        mIUserInfoEditBiz.submitUserInfo("api/user/updateInfo",
                UserEntity.userToken(),
                mUserInfoEditView.getAvatar(),
                mUserInfoEditView.getNickName(),
                mUserInfoEditView.getSigin(),
                mUserInfoEditView.getSex(),
                mUserInfoEditView.getJob(),
                mUserInfoEditView.getAge(), new HttpCallBack() {
                    @Override
                    public void onStart() {
                        mUserInfoEditView.showLoading("正在提交数据", false);
                    }

                    @Override
                    public void onCompleted() {
                        mUserInfoEditView.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        Gson gson = new Gson();
                        // The response's "user" object is parsed; if it is missing, data.get
                        // returns null and this throws.
                        UserEntity entity = gson.fromJson(data.get("user").toString(), UserEntity.class);
                        // The token is read from the current user before the save and set on the
                        // parsed entity, so the stored user carries the current token whatever the
                        // reply held.
                        String token = UserEntity.userToken();
                        entity.setToken(token);
                        // Stored through the application instance rather than a context taken from
                        // the view.
                        SPManager.saveObject(MTSApplication.getInstance(), "user", entity);
                        mUserInfoEditView.onUpdateSuccess();
                    }
                });
    }
}
