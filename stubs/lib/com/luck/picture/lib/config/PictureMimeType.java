// Stand-in for PictureSelector (com.luck.picture.lib.config.PictureMimeType), not the library: written from its callers in this app.
package com.luck.picture.lib.config;

/** The kinds of media the picker can open. */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
