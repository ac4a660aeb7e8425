// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.builder.UIData), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

/** What the dialogs show and where the APK is: title, content, download URL, plus a free Bundle. */
public class UIData {

    private String title;
    private String content;
    private String downloadUrl;
    private final Bundle versionBundle = new Bundle();

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The caller's own values (the same Bundle every time). */
    public Bundle getVersionBundle() {
        return versionBundle;
    }
}
