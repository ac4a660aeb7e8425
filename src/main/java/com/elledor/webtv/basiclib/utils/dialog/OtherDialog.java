/*
 * Inflates a caller-supplied layout into a plain Dialog and connects it up by view id. The setters
 * only record ids, texts and flags. The first show() inflates the layout, fills in the texts and
 * attaches the cancel and confirm click handlers. Later shows reuse the same dialog and views, so
 * anything typed into the input stays there.
 */
package com.elledor.webtv.basiclib.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 自定义布局的对话框：设置布局里的文字、取消按钮，以及输入框和确认按钮（确认时把输入内容交给InputListener）。
 */
public class OtherDialog {

    /** 点击确认按钮时回调，inputStr为输入框的内容 */
    public interface InputListener {
        void onInput(View v, String inputStr);
    }

    public static class Builder {
        private final Context context;
        /**
         * Must be set before show(); the value is passed straight to LayoutInflater.
         */
        private int layoutRes;
        /**
         * Texts keyed by view id; calling setText again with the same id replaces the earlier
         * text.
         */
        private final SparseArray<String> texts = new SparseArray<>();
        private int cancelButtonId;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int editTextId;
        private int confirmButtonId;
        private InputListener inputListener;
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setText(int viewId, String text) {
            texts.put(viewId, text);
            return this;
        }

        /** 点击该按钮关闭对话框 */
        public Builder setCancelButton(int viewId) {
            this.cancelButtonId = viewId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setInputListener(int editTextId, int confirmButtonId, InputListener inputListener) {
            this.editTextId = editTextId;
            this.confirmButtonId = confirmButtonId;
            this.inputListener = inputListener;
            return this;
        }

        public void show() {
            // The dialog is built only on the first show, so setter calls made after that have no
            // effect on what is shown.
            if (dialog == null) {
                // Inflated with a null parent, so the layout params of the layout's root are not
                // applied.
                View view = LayoutInflater.from(context).inflate(layoutRes, null);
                // Each stored id must name a TextView, or a subclass such as Button, in the
                // layout; otherwise the cast or findViewById fails.
                for (int i = 0; i < texts.size(); i++) {
                    ((TextView) view.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
                }
                // 0 is the "not set" value, so no cancel handler is attached when it is 0.
                if (cancelButtonId != 0) {
                    view.findViewById(cancelButtonId).setOnClickListener(v -> dismiss());
                }
                // The input is read when the button is clicked, not when the dialog is built.
                // Confirming does not close the dialog; the listener has to call dismiss() itself
                // if it should close.
                if (inputListener != null) {
                    EditText input = view.findViewById(editTextId);
                    view.findViewById(confirmButtonId).setOnClickListener(v -> inputListener.onInput(v, input.getText().toString()));
                }
                dialog = new Dialog(context);
                dialog.setContentView(view);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            dialog.show();
        }

        public void dismiss() {
            // Does nothing when the dialog was never shown or is already hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
