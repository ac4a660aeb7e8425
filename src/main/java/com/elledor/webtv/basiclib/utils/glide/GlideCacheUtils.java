/*
 * Measures and clears Glide's disk cache through one shared instance. getCacheSize walks the photo
 * cache directory recursively and formats the byte total. clearCache chooses its steps according
 * to which thread calls it.
 */
package com.elledor.webtv.basiclib.utils.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide图片缓存：磁盘缓存的大小和清理。
 */
public class GlideCacheUtils {
    private static final GlideCacheUtils INSTANCE = new GlideCacheUtils();

    public static GlideCacheUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 磁盘缓存的大小，如“1.5MB”；没有缓存时为空字符串。
     */
    public String getCacheSize(Context context) {
        long size = folderSize(Glide.getPhotoCacheDir(context));
        // An empty or missing directory adds up to 0, and 0 is returned as "" rather than "0B".
        return size == 0 ? "" : formatSize(size);
    }

    /**
     * 清理内存缓存（主线程）和磁盘缓存（Glide要求在后台线程）。
     */
    public void clearCache(final Context context) {
        // On the main thread, clearMemory runs inline and clearDiskCache is started on a new
        // thread. Off the main thread only the disk cache is cleared, because clearMemory is
        // called only in the main-thread branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a missing or unreadable directory; such a directory counts as
        // 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Worked values: 1023 gives "1023B", 1536 gives "1.5KB" and 1572864 gives "1.5MB".
     * String.format uses the default locale, so the decimal separator follows the device's locale.
     */
    private String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format("%.1fMB", size / 1024f / 1024f);
        }
        return String.format("%.1fGB", size / 1024f / 1024f / 1024f);
    }
}
