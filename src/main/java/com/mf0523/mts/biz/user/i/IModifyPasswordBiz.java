/*
 * Changes the password for a token, given the old and new passwords, and reports through the
 * callback.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IModifyPasswordBiz {
    void doModify(String api, String token, String oldPassword, String newPassword, HttpCallBack callBack);
}
