// Stand-in for UMeng share (com.umeng.socialize.UMShareAPI), not the library: written from its callers in this app; no service.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share SDK's hook for results from the share apps; with no share apps here it has nothing to do. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
