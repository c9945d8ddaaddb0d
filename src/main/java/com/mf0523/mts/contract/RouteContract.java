/*
 * View and presenter for searching routes. The view supplies start and end points, start and end
 * times, and the page as a String. It receives each page of rides, ends refresh or load-more, and
 * can close load-more.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface RouteContract {
    interface RouteView extends MTSBaseView<RoutePresenter> {

        void loadRoutesSuccess(List<RoutePageEntity.RideListBean> routes);

        String getPage();

        void refreshFinish();

        void loadMoreFinish();

        void closeLoadmore();

        String getStartPoint();

        String getEndPoint();

        String getStartTime();

        String getEndTime();
    }

    interface RoutePresenter extends MTSBasePresenter {
        void loadRoutes();
    }
}
