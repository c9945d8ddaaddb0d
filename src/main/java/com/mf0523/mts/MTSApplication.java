/*
 * Keeps the running Application in a static field, which UserEntity.stored uses as its Context,
 * and then sets up the logger with the "MTS" tag.
 */
package com.mf0523.mts;

import android.app.Application;

import com.orhanobut.logger.Logger;

/**
 * 说明：应用入口，保存全局唯一的Application实例
 */
public class MTSApplication extends Application {

    private static MTSApplication sInstance;

    /**
     * 说明：获取Application实例（onCreate之后才有值，APPGlobal的静态块依赖它）
     */
    public static MTSApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先赋值：之后任何代码第一次访问APPGlobal时都会读取这个实例
        sInstance = this;
        Logger.init("MTS");
    }
}
