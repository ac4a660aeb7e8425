// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.callback.AVIMClientCallback), not the library: written from its callers in this app.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/** The result of a client call: the client, and null or the failure. */
public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
