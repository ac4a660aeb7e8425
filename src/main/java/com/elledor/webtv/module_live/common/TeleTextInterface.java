/*
 * Two callback interfaces: one for a selected live item, one for a sent comment id.
 */
package com.elledor.webtv.module_live.common;

public interface TeleTextInterface {
    public interface TeleTextLive {
        void onLiveSelected();
    }

    public interface TeleTextComment {
        void onCommentSent(String id);
    }
}
