/*
 * Bottom action bar for detail pages: a click on the input, comment, collect or share view reaches
 * the listener only once bindActivity has set an Activity and a listener is set. The bar keeps the
 * collect state but never changes it on click; the listener receives the wanted state and the
 * screen must call setCollected to show the outcome.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledor.webtv.commonlib.R;

/**
 * 详情页底部的操作栏：评论输入框、评论、收藏、分享。按钮在bindActivity之后才响应，
 * 这时页面的内容已经加载好。
 */
public class EditBar extends LinearLayout {
    private final TextView input;
    private final TextView collect;
    private final ImageView share;
    private EditBarOnClickListenerImpl listener;
    /**
     * Current collect state, changed only through setCollected.
     */
    private boolean collected;
    private Activity activity;

    public EditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this bar and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.editbar_layout, this, true);
        input = findViewById(R.id.editbar_input);
        collect = findViewById(R.id.editbar_collect);
        share = findViewById(R.id.editbar_share);
        input.setOnClickListener(v -> {
            if (activity != null && listener != null) listener.onCommentClick();
        });
        // The comment button and the input box both lead to onCommentClick.
        findViewById(R.id.editbar_comment).setOnClickListener(v -> {
            if (activity != null && listener != null) listener.onCommentClick();
        });
        collect.setOnClickListener(v -> {
            // Passes the opposite of the shown state, e.g. true when the bar shows "收藏".
            if (activity != null && listener != null) listener.onCollectClick(!collected);
        });
        share.setOnClickListener(v -> {
            if (activity != null && listener != null) listener.onShareClick();
        });
    }

    /** 是否显示评论输入框 */
    public EditBar setInputEnabled(boolean enabled) {
        // GONE also frees the input's space in the row; returns this so calls can be chained.
        input.setVisibility(enabled ? VISIBLE : GONE);
        return this;
    }

    public void setShareIcon(int drawableRes) {
        share.setImageResource(drawableRes);
    }

    public void setEditBarOnClickListener(EditBarOnClickListenerImpl listener) {
        this.listener = listener;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        collect.setText(collected ? "已收藏" : "收藏");
        // The icon goes in the top slot, above the text.
        collect.setCompoundDrawablesWithIntrinsicBounds(0,
                collected ? R.drawable.share_collect_on_icon : R.drawable.share_collect_off_icon, 0, 0);
    }

    /** 页面内容加载完成后调用，按钮从此响应 */
    public void bindActivity(Activity activity) {
        // The Activity is only checked for null here; until this runs, every click is ignored.
        this.activity = activity;
    }
}
