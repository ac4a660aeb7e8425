/*
 * Click listener that treats two clicks within 300 ms as a double click and asks the supplied view
 * to scroll its content to the top.
 */
package com.elledor.webtv.commonlib.utils;

import android.view.View;

import androidx.annotation.NonNull;

public class DoubleClickBackToContentTopListener implements View.OnClickListener {
    private final long clickIntervalMillis = 300;
    private long lastClickTime = 0;
    private final IBackToContentTopView backToTopView;

    public DoubleClickBackToContentTopListener(@NonNull IBackToContentTopView backToTopView) {
        this.backToTopView = backToTopView;
    }

    /**
     * Public and overridable, while onClick is final, so subclasses change only the double-click
     * action.
     */
    public void onDoubleClick(View v) {
        backToTopView.scrollToTop();
    }

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Worked case: a click at 1000 stores 1000 and a click at 1200 (gap 200) fires. Because
        // the time is not updated on a fire, a click at 1250 fires again, and a click at 1400 (gap
        // 400) only stores 1400.
        if ((currentTime - lastClickTime) > clickIntervalMillis) {
            lastClickTime = currentTime;
        } else {
            onDoubleClick(v);
        }
    }

    public interface IBackToContentTopView {
        void scrollToTop();
    }

}
