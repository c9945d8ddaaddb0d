/*
 * View and presenter for reserving a ride. The view supplies name, phone, route and via ids, pay
 * type, a String count and the pay price for doPay, and it is called with onPaySuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface RouteReserveContract {
    interface RouteReserveView extends MTSBaseView<RouteReservePresenter> {
        void onPaySuccess();

        String getName();

        String getPhone();

        int getRouteId();

        int getPayType();

        String getCount();

        int getViaId();

        int getPayPrice();
    }

    interface RouteReservePresenter extends MTSBasePresenter {
        void doPay();
    }
}
