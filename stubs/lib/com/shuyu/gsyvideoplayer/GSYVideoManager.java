// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), not the library: written from its callers in this app.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The one shared player slot: the player that started last is the current one, and these static
 * calls act on it. No media is decoded; the player only keeps its state.
 */
public class GSYVideoManager {

    private static StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    /** Pauses the current video if it is playing. */
    public static void onPause() {
        if (current != null && current.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            current.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes the current video if it was paused. */
    public static void onResume() {
        if (current != null && current.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
            current.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and forgets the current video. */
    public static void releaseAllVideos() {
        if (current != null) {
            StandardGSYVideoPlayer player = current;
            current = null;
            player.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
        }
    }

    /**
     * If the activity shows a player in window full screen, closes it and returns true (the back
     * key is then used up); otherwise returns false.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewWithTag(StandardGSYVideoPlayer.FULL_SCREEN_TAG);
        if (full == null) {
            return false;
        }
        ((StandardGSYVideoPlayer) full).clearFullscreenLayout();
        return true;
    }

    /**
     * Stand-in helper, called by a player that starts or hands over to its full-screen copy: the
     * one playing before it is stopped unless keepPrevious.
     */
    public static void setCurrent(StandardGSYVideoPlayer player, boolean keepPrevious) {
        if (current != null && current != player && !keepPrevious) {
            current.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
        }
        current = player;
    }

    /** Stand-in helper: the player the static calls act on, or null. */
    public static StandardGSYVideoPlayer getCurrent() {
        return current;
    }

    /** Stand-in helper: the Activity a Context is or wraps, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
