/*
 * Base listener with empty callbacks, so a screen subclasses it and overrides only the clicks it
 * handles; unhandled clicks do nothing.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

/**
 * EditBar按钮的回调，按需重写。
 */
public class EditBarOnClickListenerImpl {

    /**
     * @param isCollect 要变成的状态：true收藏，false取消收藏
     */
    public void onCollectClick(boolean isCollect) {
    }

    public void onCommentClick() {
    }

    public void onShareClick() {
    }

    public void onLikeClick() {
    }
}
