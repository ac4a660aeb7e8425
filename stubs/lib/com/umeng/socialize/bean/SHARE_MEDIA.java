// Stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA), not the library: written for the app's share calls.
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
