/*
 * Submits the profile fields for a token in one request: avatar, nickname, sign, sex as an int,
 * occupation and birthday.
 */
package com.mf0523.mts.biz.user.i;

import com.mf0523.mts.support.http.HttpCallBack;

public interface IUserInfoEditBiz {
    void submitUserInfo(String api, String token, String headImg,
                        String nickname, String sign, int sex,
                        String occupation, String birthday,HttpCallBack callBack);
}
