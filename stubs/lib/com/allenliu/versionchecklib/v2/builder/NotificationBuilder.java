// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.builder.NotificationBuilder), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.builder;

/**
 * The download notification's look. Kept only: this stand-in shows no notification (the progress
 * goes to the downloading dialog).
 */
public class NotificationBuilder {

    private boolean ringtone;
    private int icon;
    private String contentTitle;
    private String contentText;

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
