/*
 * View and presenter for publishing a route. The view supplies the start and end points, start
 * time, seat count, an int price and the via stops for releaseRoute. onReleaseSuccess then
 * receives the resulting RouteReleaseEntity, and checkSaveModel hands such an entity back to the
 * presenter.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.RouteReleaseEntity;
import com.mf0523.mts.entity.RouteReleaseViaBean;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface RouteReleaseContract {
    interface RouteReleaseView extends MTSBaseView<RouteReleasePresenter> {

        String getStartPoint();

        String getEndPoint();

        String getStartTime();

        int getSeats();

        int getPrice();

        List<RouteReleaseViaBean> getVia();

        void onReleaseSuccess(RouteReleaseEntity data);
    }

    interface RouteReleasePresenter extends MTSBasePresenter {
        void releaseRoute();

        void checkSaveModel(RouteReleaseEntity entity);
    }
}
