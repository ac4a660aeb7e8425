// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector), not the library: written from its callers in this app.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the picker: create(activity).openGallery(type)…forResult(requestCode). The library's own
 * gallery screen is not here; forResult hands the choice to the system's ACTION_GET_CONTENT picker
 * and obtainMultipleResult reads its answer.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** @param mimeType PictureMimeType.ofImage() */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The files in a result Intent: its ClipData items, else its data Uri. A file: Uri becomes its
     * path, any other Uri its string form. An empty list when there is no Intent.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(result, clip.getItemAt(i).getUri());
            }
        } else {
            add(result, data.getData());
        }
        return result;
    }

    private static void add(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        LocalMedia media = new LocalMedia();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            media.setPath(uri.getPath());
        } else {
            media.setPath(uri.toString());
        }
        result.add(media);
    }
}
