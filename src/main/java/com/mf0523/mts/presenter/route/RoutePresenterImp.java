/*
 * Loads ride listings ten per page and keeps them in one growing list for the view. loadRoutes
 * reads the page number and the time and point filters from the view, then requests
 * "api/ride/list" through the biz object. On success it parses the JSON, resets or extends the
 * list, and hands the whole list back. onCompleted ends both the refresh and load-more indicators,
 * and onDestroy cancels that same request path.
 */
package com.mf0523.mts.presenter.route;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.route.RouteBizImp;
import com.mf0523.mts.biz.route.i.IRouteBiz;
import com.mf0523.mts.contract.RouteContract;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class RoutePresenterImp implements RouteContract.RoutePresenter {

    private IRouteBiz biz;
    private RouteContract.RouteView routeView;
    /**
     * Holds rides across pages; the same list instance goes to the view on every success.
     */
    private List<RoutePageEntity.RideListBean> datas = new ArrayList<>();

    public RoutePresenterImp(RouteContract.RouteView routeView) {
        this.routeView = routeView;
        this.biz = new RouteBizImp();

        this.routeView.setPresenter(this);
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
        routeView.dismissLoading();
        // Cancels only the list request, by its path.
        HttpManager.getInstance().cancelRequest("api/ride/list");
    }

    @Override
    public void loadRoutes() {
        biz.loadRoutes("api/ride/list", routeView.getPage(), "10",
                routeView.getStartTime(), routeView.getEndTime(), routeView.getStartPoint(), routeView.getEndPoint(),
                new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        routeView.refreshFinish();
                        routeView.loadMoreFinish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(JsonObject data) {

                        Gson gson = new Gson();

                        RoutePageEntity page = gson.fromJson(data.toString(), RoutePageEntity.class);
                        List<RoutePageEntity.RideListBean> temp = page.getRideList();

                        // Page "0" means a fresh load, so earlier rows are dropped; any other page
                        // appends. getPage must hold an integer string, or Integer.valueOf throws.
                        if (Integer.valueOf(routeView.getPage()) == 0) {
                            datas.clear();
                        }

                        // Fewer than the requested 10 rows, including none or a null list, means
                        // there is no further page, so load-more is switched off. For example,
                        // page 0 with 10 rows keeps it on, while page 1 with 4 rows appends them
                        // and switches it off.
                        if (temp == null || temp.isEmpty() || temp.size() < 10) {
                            routeView.closeLoadmore();
                        }
                        if (temp != null) {
                            datas.addAll(temp);
                        }

                        routeView.loadRoutesSuccess(datas);
                    }
                });
    }
}
