/*
 * Builds a standard AlertDialog with a title, a message and up to two buttons, each in a
 * caller-chosen color. The title and message are colored with spans as soon as they are set.
 * Button colors are only stored, and are applied in show(), because AlertDialog creates its
 * buttons only once the dialog is shown.
 */
package com.elledor.webtv.basiclib.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 通用提示框：标题、内容和一到两个按钮，文字颜色由调用方给出（颜色资源）。点按钮后对话框关闭。
 */
public class CommonDialog {

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        /**
         * Color resource ids for the buttons; 0 means no color was given, and show() then leaves
         * the default button color.
         */
        private int positiveColor;
        private int negativeColor;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title, int colorRes) {
            builder.setTitle(colored(title, colorRes));
            return this;
        }

        public Builder setMessage(String message, int colorRes) {
            builder.setMessage(colored(message, colorRes));
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener, int colorRes) {
            positiveColor = colorRes;
            builder.setPositiveButton(text, clickListener(listener));
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener, int colorRes) {
            negativeColor = colorRes;
            builder.setNegativeButton(text, clickListener(listener));
            return this;
        }

        public void show() {
            // Every call to show() creates and shows a new AlertDialog from the same builder; the
            // button color lookups below rely on the dialog already being shown.
            AlertDialog dialog = builder.show();
            if (positiveColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, positiveColor));
            }
            if (negativeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, negativeColor));
            }
        }

        private CharSequence colored(String text, int colorRes) {
            SpannableString span = new SpannableString(text);
            // The span covers the whole text, so text must not be null, and colorRes must be a
            // valid color resource or ContextCompat.getColor throws.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        private DialogInterface.OnClickListener clickListener(final View.OnClickListener listener) {
            return (dialog, which) -> {
                if (listener != null) {
                    // The AlertDialog click is turned into a View click on the pressed Button;
                    // with a null listener, pressing the button only closes the dialog.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            };
        }
    }
}
