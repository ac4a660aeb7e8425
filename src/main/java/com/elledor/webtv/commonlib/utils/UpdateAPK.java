/*
 * Asks the server for the latest version of this site and compares it with the installed
 * versionCode. checkUpdate sends a GET with siteId, receives the data parsed as DataBean, reports
 * it to the listener, then calls showUpdate. A newer version is handed to ApkUpdateUtils;
 * otherwise a message may be sent to the listener. Messages reach the listener only when
 * showMessage is true.
 */
package com.elledor.webtv.commonlib.utils;

import android.app.Activity;

import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;

/**
 * 检查新版本：问服务器本站点的最新版本，比安装的新时交给ApkUpdateUtils提示更新。
 */
public class UpdateAPK {
    private final Activity activity;
    /** 没有新版本或检查失败时也通过onMessage告诉用户（手动检查时为true） */
    private final boolean showMessage;
    /**
     * Optional; without a listener, neither messages nor the checked version are passed on.
     */
    private OnStateListener onStateListener;

    public interface OnStateListener {
        void onMessage(String message);

        void onVersionChecked(VersionBean.DataBean versionBean);
    }

    public UpdateAPK(Activity activity, boolean showMessage) {
        this.activity = activity;
        this.showMessage = showMessage;
    }

    public UpdateAPK setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
        return this;
    }

    public void checkUpdate() {
        // The path is joined by plain concatenation, so the configured baseUrl must end with a
        // slash. The resulting URL is absolute, so EasyHttp's own base URL is not used here.
        EasyHttp.get(CommonUtils.getInstance().getBaseUrl() + "App_Config/version/check")
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .execute(new SimpleCallBack<VersionBean.DataBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors stay silent during automatic checks, where showMessage is false.
                        message("检查更新失败！");
                    }

                    @Override
                    public void onSuccess(VersionBean.DataBean versionBean) {
                        if (onStateListener != null) {
                            // Called before the version comparison, so the listener gets the
                            // version even when it is not newer.
                            onStateListener.onVersionChecked(versionBean);
                        }
                        showUpdate(versionBean);
                    }
                });
    }

    /**
     * 版本比安装的新时显示更新对话框。
     */
    public void showUpdate(VersionBean.DataBean versionBean) {
        // Example: installed 12 and server 13 start the update; server 12 gives the "already
        // latest" message. versionBean must not be null.
        if (versionBean.getCode() > CommonUtils.getInstance().getVersionCode(activity)) {
            ApkUpdateUtils.getInstance(activity).update(versionBean);
        } else {
            message("当前已经是最新版本了！");
        }
    }

    private void message(String message) {
        // Both conditions must hold; otherwise the message is dropped.
        if (showMessage && onStateListener != null) {
            onStateListener.onMessage(message);
        }
    }
}
