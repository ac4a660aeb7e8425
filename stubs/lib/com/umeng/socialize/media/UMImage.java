// Stand-in for UMeng share (com.umeng.socialize.media.UMImage), not the library: written for the app's share calls.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its URL. */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
