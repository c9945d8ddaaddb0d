/*
 * View and presenter for a driver's paged route list. The view gives the current page and takes
 * each page of rides. It can also be told to show an error, end refresh or load-more, or stop
 * offering more pages.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface DriverRouteContract {
    interface DriverRouteView extends MTSBaseView<DriverRoutePresenter> {
        void onLoadSuccess(List<RoutePageEntity.RideListBean> rides);

        int getPage();

        void showErr();

        void refreshAndLoadMoreFinish();

        void disableLoadMore();
    }

    interface DriverRoutePresenter extends MTSBasePresenter {
        void loadRoutes();
    }
}
