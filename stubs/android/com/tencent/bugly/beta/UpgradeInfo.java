/*
 * Stand-in for Bugly's upgrade info (not served here): the version code of an offered upgrade.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
}
