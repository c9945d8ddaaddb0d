/*
 * View and presenter for the paged order list. The view provides page and page size to loadOrders
 * and receives each page of rides. It ends refresh and load-more separately, and can show an error
 * or disable load-more.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.UserOrderPageEntity;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface OrderContract {
    interface OrderView extends MTSBaseView<OrderPresenter> {
        void onOrderLoadSuccess(List<UserOrderPageEntity.UserRideListBean> list);

        void refreshFinish();

        int getPage();

        void disableLoadMore();

        void loadMoreFinish();

        void showErr();

        int getPageSize();
    }

    interface OrderPresenter extends MTSBasePresenter {
        void loadOrders();
    }
}
