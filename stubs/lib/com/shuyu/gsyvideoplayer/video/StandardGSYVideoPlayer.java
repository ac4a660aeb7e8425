// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer), not the library: written from its callers in this app.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Constructor;

/**
 * A player view without a decoder: a thumbnail, the title, a start/pause button, a back button and
 * a full-screen button, built in code. Starting it makes it GSYVideoManager's current player, and
 * the manager's pause, resume and release calls change its state.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    /** Tag of the full-screen copy inside the activity's content view. */
    public static final String FULL_SCREEN_TAG = "gsy_full_screen_player";

    private final FrameLayout thumbContainer;
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private String title;
    private boolean cacheWithPlay;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean ifCurrentIsFullscreen;
    /** For a full-screen copy: the player it was opened from. */
    private StandardGSYVideoPlayer source;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) {
                GSYVideoManager.onPause();
            } else if (currentState == CURRENT_STATE_PAUSE && GSYVideoManager.getCurrent() == this) {
                GSYVideoManager.onResume();
            } else {
                startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Kept only: this stand-in never follows the device rotation. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    /** Kept only: full screen does not change the activity's orientation here. */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    /**
     * Sets the video; a player rebound to another URL while it is the current one is released
     * first (recycled list rows).
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (this.url != null && !this.url.equals(url) && GSYVideoManager.getCurrent() == this) {
            GSYVideoManager.releaseAllVideos();
        }
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleView.setText(title);
        return true;
    }

    /** Starts "playing" this player's video: it becomes the current one. */
    public void startPlayLogic() {
        GSYVideoManager.setCurrent(this, false);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Stand-in helper for GSYVideoManager: sets the state and the start button's icon. */
    public void setStateAndUi(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbContainer.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : INVISIBLE);
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    /**
     * Opens a copy of this player (same class, built with its Context constructor) over the whole
     * activity content; the copy takes over the playing state and hands it back when
     * GSYVideoManager.backFromWindowFull closes it. The two bar flags are kept only.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(FULL_SCREEN_TAG);
        if (old != null) {
            content.removeView(old);
        }
        StandardGSYVideoPlayer full = newCopy(context);
        full.setTag(FULL_SCREEN_TAG);
        full.source = this;
        full.ifCurrentIsFullscreen = true;
        full.rotateViewAuto = rotateViewAuto;
        full.lockLand = lockLand;
        full.setUp(url, cacheWithPlay, title);
        full.backButton.setVisibility(VISIBLE);
        full.backButton.setOnClickListener(v -> GSYVideoManager.backFromWindowFull(context));
        full.fullscreenButton.setOnClickListener(v -> GSYVideoManager.backFromWindowFull(context));
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        full.setStateAndUi(currentState);
        if (GSYVideoManager.getCurrent() == this) {
            GSYVideoManager.setCurrent(full, true);
        }
        return full;
    }

    /** Closes this full-screen copy and gives the state back to the player it came from. */
    public void clearFullscreenLayout() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (source != null) {
            source.setStateAndUi(currentState);
            if (GSYVideoManager.getCurrent() == this) {
                GSYVideoManager.setCurrent(source, true);
            }
        }
    }

    private StandardGSYVideoPlayer newCopy(Context context) {
        try {
            Constructor<? extends StandardGSYVideoPlayer> c = getClass().getDeclaredConstructor(Context.class);
            c.setAccessible(true);
            return c.newInstance(context);
        } catch (ReflectiveOperationException e) {
            return new StandardGSYVideoPlayer(context);
        }
    }
}
