// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Builds the dialog shown when the download fails. Its layout may hold views with ids
 * versionchecklib_failed_dialog_retry and versionchecklib_failed_dialog_cancel.
 */
public interface CustomDownloadFailedListener {
    Dialog getCustomDownloadFailedDialog(Context context, UIData versionBundle);
}
