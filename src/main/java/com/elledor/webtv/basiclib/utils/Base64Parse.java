/*
 * Compresses the bitmap in memory at JPEG quality 90 out of 100 and encodes the bytes. Any
 * transparency is lost, because JPEG has no alpha channel.
 */
package com.elledor.webtv.basiclib.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与Base64文本的转换。
 */
public class Base64Parse {
    /**
     * 图片压成JPEG后的Base64文本（不换行）。
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
