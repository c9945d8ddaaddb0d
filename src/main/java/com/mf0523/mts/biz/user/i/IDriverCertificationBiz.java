/*
 * Submits plate, car model and three image URLs to an api; DriverCertificationBizImp implements it
 * and adds the stored user's token.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IDriverCertificationBiz {
    void submitCertification(String api, String carNumber, String carModel,
                             String cardBlueUrl, String cardBlackUrl,
                             String carPhotoUrl,HttpCallBack callBack);
}
