// Stand-in for UMeng share (com.umeng.socialize.ShareAction), not the library: written for the app's share calls; no service.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share request: platform, text and media (a UMWeb link or a UMImage). There are no share apps
 * here, so share() only records the request in lastShared, where a test can read what was handed
 * over.
 */
public class ShareAction {

    /** The request that share() was last called on, or null. */
    public static volatile ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        lastShared = this;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    /** The UMWeb handed to withMedia, or null. */
    public UMWeb getWeb() {
        return web;
    }

    /** The UMImage handed to withMedia, or null. */
    public UMImage getImage() {
        return image;
    }
}
