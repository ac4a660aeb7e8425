// Stand-in for LeanCloud ChatKit (cn.leancloud.chatkit.LCChatKit), not the library: written from its callers in this app; no service.
package cn.leancloud.chatkit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * The chat kit's holder of the signed-in client. No chat sign-in exists in this app, so getClient()
 * stays null; close drops the client, if any, and reports success (done(client, null)).
 */
public final class LCChatKit {

    private static final LCChatKit INSTANCE = new LCChatKit();

    private AVIMClient client;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public AVIMClient getClient() {
        return client;
    }

    public void close(AVIMClientCallback callback) {
        AVIMClient closed = client;
        client = null;
        if (callback != null) {
            callback.done(closed, null);
        }
    }
}
