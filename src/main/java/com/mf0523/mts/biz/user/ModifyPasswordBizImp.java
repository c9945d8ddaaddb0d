/*
 * Sends a password change as one POST with the token, old password and new password in a new map.
 * The values go as given, with no check here for empty or equal passwords.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IModifyPasswordBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：修改密码
 */
public class ModifyPasswordBizImp implements IModifyPasswordBiz {

    @Override
    public void doModify(String api, String token, String oldPassword, String newPassword, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
