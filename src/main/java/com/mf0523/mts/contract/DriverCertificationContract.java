/*
 * View and presenter for driver certification. The view exposes the plate, the model and the three
 * image values that the presenter's submit needs. The view is told onSubmitSuccess when submission
 * succeeds.
 */
package com.mf0523.mts.contract;

import com.mf0523.mts.support.base.MTSBasePresenter;
import com.mf0523.mts.support.base.MTSBaseView;

public interface DriverCertificationContract {
    interface DriverCertificationView extends MTSBaseView<DriverCertificationPresenter> {
        String getCarNumber();

        String getCarModel();

        String getCardBlue();

        String getCardBlack();

        String getCarPhoto();

        void onSubmitSuccess();
    }

    interface DriverCertificationPresenter extends MTSBasePresenter {
        void submit();
    }
}
