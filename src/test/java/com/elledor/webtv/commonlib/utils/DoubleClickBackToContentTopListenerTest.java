/*
 * Checks that DoubleClickBackToContentTopListener runs its action once for two clicks within 300
 * ms and not for clicks 350 ms apart.
 */
package com.elledor.webtv.commonlib.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickBackToContentTopListenerTest {
    @Test
    public void twoClicksWithin300msScrollToTopOnce() throws Exception {
        int[] scrolls = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        // the listener reads the wall clock (System.currentTimeMillis), which Robolectric leaves alone
        view.setOnClickListener(new DoubleClickBackToContentTopListener(() -> scrolls[0]++));
        // The first click only records its time; the second, right after, runs the action.
        view.performClick();
        assertEquals(0, scrolls[0]);
        view.performClick();
        assertEquals(1, scrolls[0]);
        // 350 ms is past the 300 ms window, so neither following click scrolls.
        Thread.sleep(350);
        view.performClick();
        Thread.sleep(350);
        view.performClick();
        assertEquals(1, scrolls[0]);
    }
}
