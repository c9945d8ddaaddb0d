/*
 * Presents the activities list. The constructor binds the presenter to the view, and
 * loadActivities hands the view a list built in memory without calling the biz object. Among the
 * lifecycle hooks, only onDestroy does any work: it cancels pending requests on the shared
 * HttpManager.
 */
package com.mf0523.mts.presenter.activities;

import com.mf0523.mts.biz.actives.ActivitiesBizImp;
import com.mf0523.mts.biz.actives.i.IActivitiesBiz;
import com.mf0523.mts.contract.ActivitiesContract;
import com.mf0523.mts.entity.ActivitiesBean;
import com.mf0523.mts.support.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPresenterImp implements ActivitiesContract.ActivitiesPresenter {

    private IActivitiesBiz biz;
    private ActivitiesContract.ActivitiesView activitiesView;

    public ActivitiesPresenterImp(ActivitiesContract.ActivitiesView activitiesView) {
        this.activitiesView = activitiesView;
        this.biz = new ActivitiesBizImp();

        this.activitiesView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        HttpManager.getInstance().cancelAllRequest();
    }

    @Override
    public void getBanner() {
    }

    @Override
    public void loadActivities() {
        // Builds ten identical entries and passes them straight to loadActivitiesSuccess; no
        // network call is made here.
        List<ActivitiesBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ActivitiesBean bean = new ActivitiesBean("http://p0.so.qhmsg.com/t01f9554b25faf110df.jpg",
                    "本周日上海国际会展中心2017车展，有兴趣的小伙伴快快报名",
                    "上海虹桥", "100元");
            data.add(bean);
        }

        activitiesView.loadActivitiesSuccess(data);
    }
}
