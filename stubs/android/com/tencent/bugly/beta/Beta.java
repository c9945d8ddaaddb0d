/*
 * Stand-in for Bugly's upgrade SDK entry point (not served here: the served crashreport_upgrade
 * fails bytecode verification under Robolectric, and there is no upgrade service). init does
 * nothing; getUpgradeInfo gives the public static upgradeInfo, null (no upgrade known) until code
 * such as a test sets one.
 */
package com.tencent.bugly.beta;

import android.content.Context;

public class Beta {

    public static UpgradeInfo upgradeInfo;

    public static void init(Context context, boolean isDebug) {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
