/*
 * Provides Glide request options that set placeholder and error images through one shared
 * instance.
 */
package com.elledor.webtv.basiclib.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载的公共选项。
 */
public class GlideOptionsUtils {
    private static final GlideOptionsUtils INSTANCE = new GlideOptionsUtils();

    public static GlideOptionsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param placeholder 加载中显示的图
     * @param error       加载失败显示的图
     */
    public RequestOptions getOptions(int placeholder, int error) {
        // Each call builds a new RequestOptions, so a caller that changes the result does not
        // affect other callers.
        return new RequestOptions().placeholder(placeholder).error(error);
    }
}
