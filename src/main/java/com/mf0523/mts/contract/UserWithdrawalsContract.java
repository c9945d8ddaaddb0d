/*
 * View and presenter for withdrawing money. The view supplies a long amount, a payment way and an
 * account for doSubmit, and it is called with onSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface UserWithdrawalsContract {
    interface UserWithdrawalsView extends MTSBaseView<UserWithdrawalsPresenter> {
        long getMoney();

        int getWay();

        String getAccount();

        void onSuccess();
    }

    interface UserWithdrawalsPresenter extends MTSBasePresenter {
        void doSubmit();
    }
}
