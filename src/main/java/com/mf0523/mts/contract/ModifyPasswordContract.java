/*
 * View and presenter for changing the password. The view supplies the old and new passwords for
 * doModify and is called back with onSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface ModifyPasswordContract {
    interface ModifyPasswordView extends MTSBaseView<ModifyPasswordPresenter> {
        String getOldPassword();

        String getNewPassword();

        void onSuccess();
    }

    interface ModifyPasswordPresenter extends MTSBasePresenter {
        void doModify();
    }
}
