/*
 * View and presenter for the activities list. The view gives the page number as a String and
 * accepts the loaded ActivitiesBean items. The presenter loads both the activities and a banner.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.entity.ActivitiesBean;
import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

import java.util.List;

public interface ActivitiesContract {
    interface ActivitiesView extends MTSBaseView<ActivitiesPresenter> {
        void loadActivitiesSuccess(List<ActivitiesBean> list);

        String getPage();
    }

    interface ActivitiesPresenter extends MTSBasePresenter {
        void loadActivities();

        void getBanner();
    }
}
