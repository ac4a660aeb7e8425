/*
 * Keeps one pending request in static fields. requestPermissions checks every permission, and if
 * any is missing it records the code and listener before asking the system. The page must forward
 * its onRequestPermissionsResult here, which delivers the outcome to that listener once and then
 * clears it.
 */
package com.elledor.webtv.basiclib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：已授予时直接回调，否则申请，结果由页面的onRequestPermissionsResult转给这里。
 */
public class MPermissionUtils {
    private static int pendingCode;
    private static OnPermissionListener pendingListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps checking after a denial, so granted stays true only when every permission
            // is held; an empty array counts as granted.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        // A second request before the first result replaces the pending pair, so only the later
        // listener hears back.
        pendingCode = requestCode;
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingListener == null || requestCode != pendingCode) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        // Cleared before the callback, so a callback that starts a new request keeps its new
        // listener.
        pendingListener = null;
        // An empty result array, which Android reports when a request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * 权限被拒绝时的提示，可去应用设置中打开。
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))))
                .show();
    }
}
