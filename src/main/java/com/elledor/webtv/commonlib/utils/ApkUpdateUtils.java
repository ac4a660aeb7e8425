/*
 * Runs an app update through AllenVersionChecker in download-only mode. update() builds the dialog
 * data from the version bean, then sets force-update handling, the newest version code, the
 * download folder, a notification and three custom dialogs on one DownloadBuilder, and starts it
 * with the stored context. The class is a lazy singleton that keeps the Context from the first
 * getInstance call. forceUpdateFlag records the bean's force-upgrade value when the library
 * signals a forced update, and callers can read it later.
 */
package com.elledor.webtv.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.elledor.webtv.basiclib.utils.dialog.CustomDialog;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;

import java.io.File;

public class ApkUpdateUtils {

    /**
     * The static field holds the first Context for the life of the process, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static ApkUpdateUtils instance;

    private final Context context;

    /**
     * Stays 0 until onShouldForceUpdate runs; after that it holds the bean's isForceUpgrade value.
     */
    private int forceUpdateFlag;

    private ApkUpdateUtils(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and once the instance exists the context passed by later calls is ignored.
     */
    public static ApkUpdateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ApkUpdateUtils(context);
        }
        return instance;
    }

    public int getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public void update(VersionBean.DataBean bean) {
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(buildUIData(bean));
        builder.setForceUpdateListener(new ForceUpdateListener() {
            @Override
            public void onShouldForceUpdate() {
                // Only the value 1 with an AppCompatActivity context switches to silent download
                // and finishes that activity; any other value just records the flag.
                forceUpdateFlag = bean.getIsForceUpgrade();
                if (forceUpdateFlag == 1 && context instanceof AppCompatActivity) {
                    builder.setSilentDownload(true);
                    ((AppCompatActivity) context).finish();
                }
            }
        });
        builder.setNewestVersionCode(bean.getCode());
        // getExternalFilesDir returns null when external storage is unavailable: the path is empty then.
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = downloads == null ? "" : downloads.getAbsolutePath();
        // A download path is set only when external storage gave a directory; otherwise the
        // builder keeps its own path setting.
        if (!TextUtils.isEmpty(path)) {
            builder.setDownloadAPKPath(path);
        }
        builder.setNotificationBuilder(buildNotificationBuilder(bean));
        builder.setCustomVersionDialogListener(createVersionDialogListener());
        builder.setCustomDownloadingDialogListener(createDownloadingDialogListener());
        builder.setCustomDownloadFailedListener(createDownloadFailedListener());
        builder.executeMission(context);
    }


    /**
     * Title, URL and detail text go into the standard fields, and the version name goes into the
     * version bundle under "version" so the version dialog can read it back.
     */
    private UIData buildUIData(VersionBean.DataBean bean) {
        UIData uiData = UIData.create();
        uiData.setTitle(bean.getName());
        uiData.setDownloadUrl(bean.getUrl());
        uiData.setContent(bean.getDetail());
        Bundle bundle = uiData.getVersionBundle();
        bundle.putString("version", bean.getVersionName());
        return uiData;
    }

    private CustomVersionDialogListener createVersionDialogListener() {
        return (context, versionBundle) -> {
            Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.dialog_custom_layout);
            TextView title = dialog.findViewById(R.id.dialog_title);
            TextView content = dialog.findViewById(R.id.dialog_message);
            TextView version = dialog.findViewById(R.id.version_name);
            // Reads the "version" key written in buildUIData, falling back to "" when it is
            // missing.
            version.setText(versionBundle.getVersionBundle().getString("version", ""));
            title.setText(versionBundle.getTitle());
            content.setText(versionBundle.getContent());
            // Long release notes become scrollable inside the message TextView.
            content.setMovementMethod(new ScrollingMovementMethod());
            return dialog;
        };
    }

    private CustomDownloadingDialogListener createDownloadingDialogListener() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // Returns the bare layout; the progress bar and text are filled in by updateUI.
                return new CustomDialog(context, R.style.BaseDialog, R.layout.dialog_download_layout);
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
                progressBar.setProgress(progress);
                // The string is resolved through the singleton's stored context field rather than
                // a dialog context, and the progress integer is formatted into the
                // version_progress resource.
                tvProgress.setText(context.getResources().getString(R.string.version_progress, progress));
                // Applied on every progress update, so the downloading dialog cannot be dismissed
                // by touching outside it.
                dialog.setCanceledOnTouchOutside(false);
            }
        };
    }

    private CustomDownloadFailedListener createDownloadFailedListener() {
        // The failure dialog is the plain layout with no data bound.
        return (context, versionBundle) -> new CustomDialog(context, R.style.BaseDialog, R.layout.dialog_download_failed_layout);
    }

    /**
     * The notification uses the app name as its title and the bean's name, which is also the
     * dialog title, as its text, with the ringtone enabled.
     */
    private NotificationBuilder buildNotificationBuilder(VersionBean.DataBean bean) {
        return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_launcher)
                .setContentTitle(CommonUtils.getInstance().getAppName())
                .setContentText(bean.getName());
    }
}
