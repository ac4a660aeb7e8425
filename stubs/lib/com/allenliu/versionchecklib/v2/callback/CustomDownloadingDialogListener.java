// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Builds the dialog shown while the APK downloads and updates it with the progress (0..100), on the
 * main thread. Its layout may hold a view with id versionchecklib_loading_dialog_cancel.
 */
public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
