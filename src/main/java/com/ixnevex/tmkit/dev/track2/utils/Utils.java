/*
 * Android helpers: find the current process name and tell whether it is the app's main process,
 * find the `Activity` behind a `Context`, and close resources without errors. `getProcessName`
 * caches the result of `fetchProcessName`, which asks `ActivityManager` first and then reads
 * `/proc/self/cmdline`, and `isMainProcess` compares that name with the app's declared process
 * name. `fetchProcessName` uses `closeQuietly` to release its stream.
 */
package com.ixnevex.tmkit.dev.track2.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Utils {
    /**
     * A one-element array that serves both as the cache slot and as the lock. A null result is not
     * cached, so a failed lookup is tried again on the next call.
     */
    private static final String[] cachedProcessName = {null};

    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }

        // Failures while closing are swallowed. An object that is neither `Closeable` nor
        // `AutoCloseable` throws instead of being ignored.
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Throwable ignored) {
            }
        } else if (obj instanceof AutoCloseable) {
            try {
                ((AutoCloseable) obj).close();
            } catch (Throwable ignored) {
            }
        } else {
            throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
        }
    }


    @Nullable
    public static String getCurrentActivityName(Context context) {
        Activity currentActivity = getActivity(context);
        // Gives the simple class name, or null when no `Activity` is found in the wrapper chain.
        return currentActivity != null ? currentActivity.getClass().getSimpleName() : null;
    }


    public static String getProcessName(Context context) {
        // Double-checked: the unlocked check skips locking once a name is cached, and the locked
        // check stops two threads from both fetching.
        if (cachedProcessName[0] == null) {
            synchronized (cachedProcessName) {
                if (cachedProcessName[0] == null) {
                    cachedProcessName[0] = fetchProcessName(context);
                }
            }
        }
        // Callers get "" rather than null when neither lookup found a name.
        return cachedProcessName[0] != null ? cachedProcessName[0] : "";
    }

    private static String fetchProcessName(@NonNull Context context) {
        try {
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != mActivityManager) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
                if (null != runningApps) {
                    for (ActivityManager.RunningAppProcessInfo mProcess : runningApps) {
                        // Both pid and uid must match.
                        if (mProcess.pid == pid && mProcess.uid == uid) {
                            return mProcess.processName;
                        }
                    }
                }
            }
        }
        catch (Throwable ignored) {
        }
        //try to read process name from file
        byte[] buffer = new byte[2048];
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream("/proc/self/cmdline"));
            // Only one read of at most 2048 bytes; anything longer is cut off.
            int len = is.read(buffer);
            // Trims trailing NUL, CR and LF bytes. Because Java bytes are signed, trailing bytes
            // of 0x80 and above are trimmed as well.
            while (len > 0 && (buffer[len - 1] <= 0 || buffer[len - 1] == '\n' || buffer[len - 1] == '\r')) {
                len--;
            }
            if (len <= 0) {
                return null;
            }

            return new String(buffer, 0, len, StandardCharsets.US_ASCII);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            Utils.closeQuietly(is);
        }

    }

    /**
     * Whether it is main process.
     *
     * @param context Context
     * @return true if it is main process; false otherwise
     */

    public static boolean isMainProcess(Context context) {
        String pkgName = context.getApplicationInfo() != null ? context.getApplicationInfo().processName : null;
        // Falls back to the package name when the declared process name is empty or missing.
        String mainProcName = TextUtils.isEmpty(pkgName) ? context.getPackageName() : pkgName;
        String curProcName = getProcessName(context);
        if (curProcName == null || curProcName.isEmpty()) {
            curProcName = "";
        }
        // An unknown current name ("") matches only if the main name is also empty.
        return TextUtils.equals(curProcName, mainProcName);
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return ((Activity) context);
        } else {
            // Follows `getBaseContext` through nested wrappers until it reaches an `Activity`, or
            // a context that is not a wrapper, which returns null.
            return context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
        }
    }
}
