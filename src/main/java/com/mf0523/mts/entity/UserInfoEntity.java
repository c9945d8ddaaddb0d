package com.mf0523.mts.entity;

/**
 * The reply of api/user/info: the current user.
 */
public class UserInfoEntity {

    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }
}
