/*
 * View and presenter for the wallet screen. The presenter checks withdrawal binding and loads user
 * info. The view updates its cash display from a UserInfoEntity, handles onPaySuccess and can move
 * to the withdrawals activity.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.UserInfoEntity;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface UserWalletContract {
    interface UserWalletView extends MTSBaseView<UserWalletPresenter> {
        void onPaySuccess();

        void updateUserCash(UserInfoEntity data);

        void toWithdrawalsActivity();
    }

    interface UserWalletPresenter extends MTSBasePresenter {
        void checkUserBind();

        void getUserInfo();
    }
}
