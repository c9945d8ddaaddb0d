/*
 * Loads the driver's ride list page by page. loadRoutes sends the token and the view's current
 * page to the biz layer. On success the JSON is parsed and merged into a kept list: page 0 clears
 * it and later pages append. The whole list goes to onLoadSuccess, and load-more is turned off on
 * the last page. Errors switch the view to its error state, and onCompleted always ends refresh or
 * load-more. onDestroy cancels the request by its path, then clears the view and biz references.
 */
package com.mf0523.mts.presenter.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.DriverRouteBizImp;
import com.mf0523.mts.biz.user.i.IDriverRouteBiz;
import com.mf0523.mts.contract.DriverRouteContract;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class DriverRoutePresenterImp implements DriverRouteContract.DriverRoutePresenter {


    private DriverRouteContract.DriverRouteView mDriverRouteView;
    private IDriverRouteBiz mIDriverRouteBiz;
    private List<RoutePageEntity.RideListBean> datas = new ArrayList<>();

    public DriverRoutePresenterImp(DriverRouteContract.DriverRouteView driverRouteView) {
        this.mDriverRouteView = driverRouteView;
        this.mIDriverRouteBiz = new DriverRouteBizImp();
        this.mDriverRouteView.setPresenter(this);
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
        // The request is cancelled while the view is still set; the references are cleared
        // afterwards.
        HttpManager.getInstance().cancelRequest("api/user/rideList");
        mDriverRouteView = null;
        mIDriverRouteBiz = null;
    }

    @Override
    public void loadRoutes() {
        mIDriverRouteBiz.loadRoutes("api/user/rideList", UserEntity.userToken(), mDriverRouteView.getPage(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                mDriverRouteView.refreshAndLoadMoreFinish();
            }

            @Override
            public void onError(Throwable e) {
                mDriverRouteView.showErr();
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                RoutePageEntity page = gson.fromJson(data.toString(), RoutePageEntity.class);
                List<RoutePageEntity.RideListBean> temp = page.getRideList();
                // The page is read when the response arrives. Page 0 replaces the kept rides, and
                // any other page appends to them.
                if (mDriverRouteView.getPage() == 0) {
                    datas.clear();
                }
                datas.addAll(temp);
                // Load-more is turned off before the list is handed over, which is the reverse of
                // the order in the account details presenter.
                if (page.getPager().isLast()) {
                    mDriverRouteView.disableLoadMore();
                }
                mDriverRouteView.onLoadSuccess(datas);
            }
        });
    }
}
