/*
 * View and presenter for a paged account-details list. The view supplies page and pageSize for the
 * presenter's getDetails. It takes rows through updateData, ends its refresh or load-more state,
 * and can switch load-more off.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.AccountDetailsPageEntity;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface AccountDetailsContract {
    interface AccountDetailsView extends MTSBaseView<AccountDetailsPresenter> {
        int getPage();

        int getPageSize();

        void onRefreshAndLoadMoreFinish();

        void updateData(List<AccountDetailsPageEntity.BalanceListBean> list);

        void disableLoadMore();
    }

    interface AccountDetailsPresenter extends MTSBasePresenter {
        void getDetails();
    }
}
