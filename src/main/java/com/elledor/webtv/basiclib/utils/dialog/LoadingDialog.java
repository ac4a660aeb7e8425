/*
 * Shows a spinner with an optional text line. Builder holds the options, getDialog() builds the
 * layout and Dialog on first use, and show() fills in the text each time it is called. Cancel
 * behaviour is fixed when the dialog is first built, while the title and whether it is visible are
 * applied again on every show().
 */
package com.elledor.webtv.basiclib.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字。
 */
public class LoadingDialog {

    public static class Builder {
        private final Context context;
        private String title = "加载中...";
        private boolean cancelable = true;
        private boolean cancelOutside = true;
        private boolean showMessage = true;
        /**
         * Both are null until getDialog() first runs; show() and dismiss() depend on this lazy
         * creation.
         */
        private Dialog dialog;
        private TextView message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /** 是否显示提示文字 */
        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Dialog getDialog() {
            // The dialog is built only once, so setCancelable or setCancelOutside called after the
            // first getDialog() or show() does not change the existing dialog.
            if (dialog == null) {
                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(Gravity.CENTER);
                // Padding values are raw pixels, not dp, so the visible spacing changes with
                // screen density.
                layout.setPadding(48, 36, 48, 36);
                layout.addView(new ProgressBar(context));
                message = new TextView(context);
                message.setPadding(24, 0, 0, 0);
                layout.addView(message);
                dialog = new Dialog(context);
                dialog.setContentView(layout);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelOutside);
            }
            return dialog;
        }

        public void show() {
            // Called for its side effect, so that dialog and message exist before they are used.
            getDialog();
            // Re-applied on every show, so a setTitle or setShowMessage made between two shows
            // still takes effect.
            message.setText(title);
            message.setVisibility(showMessage ? TextView.VISIBLE : TextView.GONE);
            dialog.show();
        }

        public void dismiss() {
            // Does nothing when the dialog was never built or is already hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
