/*
 * View and presenter for editing a profile. The view supplies avatar, nickname, an int sex, and
 * age, job and sigin strings for submitUserInfo, and it is called with onUpdateSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface UserInfoEditContract {
    interface UserInfoEditView extends MTSBaseView<UserInfoEditPresenter> {

        String getAvatar();

        String getNickName();

        int getSex();

        String getAge();

        String getJob();

        String getSigin();

        void onUpdateSuccess();
    }

    interface UserInfoEditPresenter extends MTSBasePresenter {
        void submitUserInfo();
    }
}
