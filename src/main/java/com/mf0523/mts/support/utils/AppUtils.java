/*
 * Keeps a process-wide list of open activities so all of them can be finished at once, plus small
 * helpers for the version code and the dialer.
 */
package com.mf0523.mts.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：应用工具类（Activity栈、版本号、拨号）
 */
public class AppUtils {

    /**
     * Guarded by its own monitor; duplicates are kept, and remove drops only the first match.
     */
    private static final List<Activity> sActivityStack = new ArrayList<>();

    /**
     * 说明：Activity入栈（MTSBaseActivity.onCreate中调用）
     */
    public static void addActivity(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.add(activity);
        }
    }

    /**
     * 说明：Activity出栈（MTSBaseActivity.onDestroy中调用）
     */
    public static void removeActivity(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.remove(activity);
        }
    }

    /**
     * 说明：结束栈中所有Activity
     */
    public static void clearActivityStack() {
        List<Activity> activities;
        synchronized (sActivityStack) {
            // Copy and clear under the lock, then finish outside it; later removeActivity calls
            // for these activities find nothing and are no-ops.
            activities = new ArrayList<>(sActivityStack);
            sActivityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 说明：当前应用的versionCode，获取失败时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 说明：打开拨号界面
     */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; a null phone becomes
        // tel:null.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
