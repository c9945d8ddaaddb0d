/*
 * View and presenter for password recovery. The view supplies phone, code and new password. The
 * presenter's getCode and doFind report back through getCodeSuccess and findSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface FindPasswordContract {
    interface FindPasswordView extends MTSBaseView<FindPasswordPresenter> {
        void getCodeSuccess();

        void findSuccess();

        String getPhone();

        String getCode();

        String getPassword();
    }
    interface FindPasswordPresenter extends MTSBasePresenter {
        void getCode();
        void doFind();
    }
}
