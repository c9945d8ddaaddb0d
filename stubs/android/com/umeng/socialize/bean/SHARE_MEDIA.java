/*
 * Stand-in for Umeng's SHARE_MEDIA (not served here): the platforms a share can target.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
