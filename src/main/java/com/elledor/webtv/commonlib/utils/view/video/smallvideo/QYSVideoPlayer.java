/*
 * Player for small-video lists that overlays two white labels on the standard GSY player, a play
 * count and a duration, which the list fills through the two setters.
 */
package com.elledor.webtv.commonlib.utils.view.video.smallvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elledor.webtv.basiclib.utils.StringUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 小视频列表的播放器：在标准播放器上加了时长和播放次数两个文字。
 */
public class QYSVideoPlayer extends StandardGSYVideoPlayer {
    private TextView playTime;
    private TextView playNum;

    public QYSVideoPlayer(Context context) {
        super(context);
        // Both constructors run init, so players made in code and from XML both get the labels.
        init(context);
    }

    public QYSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        playNum = new TextView(context);
        playNum.setTextColor(Color.WHITE);
        // Added after the player's own views, so it draws on top of them; the play count sits at
        // bottom-start and the duration below at top-end.
        addView(playNum, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        playTime = new TextView(context);
        playTime.setTextColor(Color.WHITE);
        addView(playTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * 视频时长，如 "03:25"。
     */
    public void setPlayTime(String duration) {
        playTime.setText(duration);
    }

    /**
     * 播放次数，一万及以上显示为“x.x万次播放”。
     */
    public void setPlayNum(String clickCount) {
        // A null or empty count clears the label instead of showing a bare "次播放".
        playNum.setText(StringUtils.isEmpty(clickCount) ? "" : StringUtils.formatCount(clickCount) + "次播放");
    }
}
