// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia), not the library: written from its callers in this app.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file. */
public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia() {
    }

    /** A file path, or the picked content: URI as a string when the picker gave no file. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
