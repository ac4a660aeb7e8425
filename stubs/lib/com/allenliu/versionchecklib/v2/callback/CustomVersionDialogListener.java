// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Builds the "new version" dialog. Its layout must hold a view with id
 * versionchecklib_version_dialog_commit (starts the download) and may hold
 * versionchecklib_version_dialog_cancel.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
