/*
 * Sends a driver's vehicle certification to the server. It reads the saved UserEntity from
 * SPManager under the "user" key and builds one form map from its token plus the plate, model and
 * three image URLs. It then posts the map through the shared HttpManager to the given api, and the
 * reply goes to the caller's callback.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.biz.user.i.IDriverCertificationBiz;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.SPManager;

import java.util.HashMap;
import java.util.Map;

public class DriverCertificationBizImp implements IDriverCertificationBiz {
    @Override
    public void submitCertification(String api, String carNumber, String carModel, String cardBlueUrl,
                                    String cardBlackUrl, String carPhotoUrl, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        UserEntity userEntity = (UserEntity) SPManager.readObject(MTSApplication.getInstance(), "user");
        // With no stored user the token is sent as an empty string, so the method never calls
        // getToken() on null.
        map.put("token", userEntity == null ? "" : userEntity.getToken());
        map.put("plateNo", carNumber);
        map.put("model", carModel);
        // The server keys differ from the parameter names: cardBlueUrl is sent as travelImg and
        // cardBlackUrl as drivingImg.
        map.put("travelImg", cardBlueUrl);
        map.put("drivingImg", cardBlackUrl);
        map.put("img", carPhotoUrl);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
