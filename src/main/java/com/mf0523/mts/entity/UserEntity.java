/*
 * Each static helper rereads the saved object through SPManager.readObject on every call, so no
 * copy is held in memory and each call sees the latest save. The instance getters serve parsed
 * server replies, while the helpers serve code that has no user object at hand.
 */
package com.mf0523.mts.entity;

import android.content.Context;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.support.utils.SPManager;

import java.io.Serializable;

/**
 * The server's user object, token included; stored under "user" through SPManager.
 * sex 0 女 1 男, type 0 normal 1 driver, balance in cents. The static userX() helpers read the
 * stored user and give "", 0 or false when none is stored.
 */
public class UserEntity implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization accept objects written before compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String mobile;
    private String token;
    private String nickname;
    private String headImg;
    private String sign;
    private String occupation;
    private String birthday;
    private int sex;
    private String sexStr;
    private int type;
    private long balance;
    private String aliAccount;
    private boolean bindAli;
    private VehicleBean vehicle;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSign() {
        return sign;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getSexStr() {
        return sexStr;
    }

    public int getType() {
        return type;
    }

    public long getBalance() {
        return balance;
    }

    public VehicleBean getVehicle() {
        return vehicle;
    }

    /**
     * The driver's vehicle; the three images are upload paths.
     */
    public static class VehicleBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String plateNo;
        private String model;
        private String travelImg;
        private String drivingImg;
        private String img;

        public String getPlateNo() {
            return plateNo;
        }

        public String getModel() {
            return model;
        }

        public String getTravelImg() {
            return travelImg;
        }

        public String getDrivingImg() {
            return drivingImg;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * The stored user, or null when none is stored.
     */
    private static UserEntity stored() {
        // Before the Application's onCreate there is no Context, so every helper falls back to its
        // default value.
        Context context = MTSApplication.getInstance();
        if (context == null) {
            return null;
        }
        // Anything stored under "user" that is not a UserEntity, null included, counts as no user.
        Object user = SPManager.readObject(context, "user");
        return user instanceof UserEntity ? (UserEntity) user : null;
    }

    /**
     * Turns a missing string field into "", so the string helpers never return null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns "" both when no user is stored and when the stored user has no token, so callers
     * cannot tell these two cases apart.
     */
    public static String userToken() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.token);
    }

    /**
     * 0 is also the value when no user is stored, so a stored user with id 0 looks the same as no
     * user.
     */
    public static int userId() {
        UserEntity user = stored();
        return user == null ? 0 : user.id;
    }

    public static String userNickName() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.nickname);
    }

    public static String userPhone() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.mobile);
    }

    /**
     * With no user this returns 0, the same as a normal user, so this value alone does not show
     * whether anyone is logged in.
     */
    public static int userType() {
        UserEntity user = stored();
        return user == null ? 0 : user.type;
    }

    /**
     * Likewise returns 0, the first sex code, when nothing is stored.
     */
    public static int userSex() {
        UserEntity user = stored();
        return user == null ? 0 : user.sex;
    }

    public static String userJob() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.occupation);
    }

    public static String userSigin() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.sign);
    }

    /**
     * Balance in cents as a long: a stored 1250 means 12.50 yuan. 0 is also what no stored user
     * gives.
     */
    public static long userCash() {
        UserEntity user = stored();
        return user == null ? 0 : user.balance;
    }

    public static String userAliAccount() {
        UserEntity user = stored();
        return user == null ? "" : orEmpty(user.aliAccount);
    }

    /**
     * False both with no stored user and when bindAli is false.
     */
    public static boolean isBindAli() {
        UserEntity user = stored();
        return user != null && user.bindAli;
    }
}
