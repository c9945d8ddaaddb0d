/*
 * Loads the signed-in user's ride orders one page at a time and hands them to the bound view,
 * keeping every loaded page in one growing list. The constructor registers itself with the view
 * and creates the biz object. loadOrders asks the view for the page number and page size, calls
 * the biz with the user token, and the callback merges the parsed page into the list. onDestroy
 * cancels the request by its path and nulls both references, so no other method can be called
 * after it.
 */
package com.mf0523.mts.presenter.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.OrderBizImp;
import com.mf0523.mts.biz.user.i.IOrderBiz;
import com.mf0523.mts.contract.OrderContract;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.UserOrderPageEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenterImp implements OrderContract.OrderPresenter {


    private OrderContract.OrderView mOrderView;
    private IOrderBiz mOrderBiz;

    /**
     * Rows gathered across pages. The same list instance is passed to the view on each success, so
     * the view always sees every page loaded so far.
     */
    private List<UserOrderPageEntity.UserRideListBean> orders = new ArrayList<>();

    public OrderPresenterImp(OrderContract.OrderView orderView) {
        this.mOrderView = orderView;
        this.mOrderBiz = new OrderBizImp();
        this.mOrderView.setPresenter(this);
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

    /**
     * Cancels this presenter's order list request, then drops the view so late callbacks can check
     * for null.
     */
    @Override
    public void onDestroy() {
        HttpManager.getInstance().cancelRequest("api/user/orderList");
        mOrderView = null;
        mOrderBiz = null;
    }

    @Override
    public void loadOrders() {
        // Captured as final so the callback compares against the page that was requested, not
        // whatever the view reports when the response arrives.
        final int page = mOrderView.getPage();
        mOrderBiz.loadOrders("api/user/orderList", UserEntity.userToken(), page, mOrderView.getPageSize(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Both the refresh and load-more indicators are ended, whichever of them started
                // the request.
                if (mOrderView != null) {
                    mOrderView.refreshFinish();
                    mOrderView.loadMoreFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                mOrderView.showErr();
            }

            @Override
            public void onSuccess(JsonObject data) {
                UserOrderPageEntity pageEntity = new Gson().fromJson(data.toString(), UserOrderPageEntity.class);
                List<UserOrderPageEntity.UserRideListBean> temp = pageEntity.getUserRideList();
                // Page 0 means a fresh load or a refresh, and clearing first keeps old rows from
                // being duplicated. For example, pages 0 and 1 of 10 rows each give 20 rows, and a
                // later page 0 resets the list to 10.
                if (page == 0) {
                    orders.clear();
                }
                orders.addAll(temp);
                mOrderView.onOrderLoadSuccess(orders);
                // When the server marks this page as the last one, load-more is turned off on the
                // view.
                if (pageEntity.getPager().isLast()) {
                    mOrderView.disableLoadMore();
                }
            }
        });
    }
}
