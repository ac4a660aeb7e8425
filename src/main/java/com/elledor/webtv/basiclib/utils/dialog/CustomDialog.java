/*
 * Applies the theme through the Dialog constructor and sets the layout straight away, so
 * findViewById works as soon as the object is created.
 */
package com.elledor.webtv.basiclib.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 用给定样式和布局的对话框，布局里的控件用findViewById取。
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
