/*
 * View and presenter for recharging. The view gives an int amount and a payment way to doRecharge
 * and is told onSuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface RechargeContract {
    interface RechargeView extends MTSBaseView<RechargePresenter> {

        int getMoney();

        int getWay();

        void onSuccess();
    }

    interface RechargePresenter extends MTSBasePresenter {
        void doRecharge();
    }
}
