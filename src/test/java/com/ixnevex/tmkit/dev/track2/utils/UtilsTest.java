/*
 * Checks the Utils helpers under Robolectric: closeQuietly, finding an activity through
 * ContextWrapper chains, and process-name checks. withProcessName wraps a context so that it
 * reports a copied ApplicationInfo with a chosen processName. This lets isMainProcess be tested
 * without starting another process.
 */
package com.ixnevex.tmkit.dev.track2.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void closeQuietlyClosesCloseablesAndRefusesOthers() {
        // The IOException thrown by close is swallowed after the close has run; an AutoCloseable
        // is accepted too, null is ignored, and a non-closeable argument throws
        // IllegalArgumentException.
        boolean[] closed = new boolean[2];
        Utils.closeQuietly((Closeable) () -> {
            closed[0] = true;
            throw new IOException("swallowed");
        });
        Utils.closeQuietly((AutoCloseable) () -> closed[1] = true);
        Utils.closeQuietly(null);
        assertArrayEquals(new boolean[]{true, true}, closed);
        assertThrows(IllegalArgumentException.class, () -> Utils.closeQuietly("text"));
    }

    @Test
    public void activityIsFoundThroughNestedWrappers() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The activity is found through two wrapper levels and its name is the simple class name;
        // the application context gives null.
        Context wrapped = new ContextWrapper(new ContextWrapper(activity));
        assertSame(activity, Utils.getActivity(wrapped));
        assertEquals("Activity", Utils.getCurrentActivityName(wrapped));
        assertNull(Utils.getCurrentActivityName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mainProcessIsTheApplicationsProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), Utils.getProcessName(app));
        assertTrue(Utils.isMainProcess(app));
        assertFalse(Utils.isMainProcess(withProcessName(app, app.getPackageName() + ":push")));
        // an empty process name stands for the package name
        assertTrue(Utils.isMainProcess(withProcessName(app, "")));
    }

    private static Context withProcessName(Context base, String name) {
        // Copying the info means only the wrapper sees the changed processName, and the
        // application's own info stays as it was.
        ApplicationInfo info = new ApplicationInfo(base.getApplicationInfo());
        info.processName = name;
        return new ContextWrapper(base) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }
}
