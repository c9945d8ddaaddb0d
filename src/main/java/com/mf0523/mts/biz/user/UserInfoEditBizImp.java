/*
 * Submits profile edits by putting the token and the profile fields into one form map and posting
 * it through HttpManager to the given api, with the result delivered to the callback.
 */
package com.mf0523.mts.biz.user;

import android.text.TextUtils;

import com.mf0523.mts.biz.user.i.IUserInfoEditBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class UserInfoEditBizImp implements IUserInfoEditBiz {
    @Override
    public void submitUserInfo(String api, String token, String headImg,
                               String nickname, String sign, int sex,
                               String occupation, String birthday, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // headImg is put only when non-null and non-empty, so a submit without a new avatar leaves
        // the key out. The other fields are put even when null.
        if (!TextUtils.isEmpty(headImg)) {
            map.put("headImg", headImg);
        }
        map.put("nickname", nickname);
        map.put("sign", sign);
        map.put("sex", sex);
        map.put("occupation", occupation);
        map.put("birthday", birthday);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
