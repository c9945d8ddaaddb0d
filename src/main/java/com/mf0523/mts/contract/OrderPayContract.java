/*
 * View and presenter for paying for a ride. The view supplies ride id, via id, seats and payment
 * way for createOrder, and it is called with paySuccess.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface OrderPayContract {
    interface OrderPayView extends MTSBaseView<OrderPayPresenter> {
        int getRideId();

        int getRideViaId();

        int getSeats();

        int getWay();

        void paySuccess();
    }

    interface OrderPayPresenter extends MTSBasePresenter {
        void createOrder();
    }
}
