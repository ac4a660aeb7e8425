// Stand-in for LoadingLayout (com.weavey.loading.lib), not the library: written from its callers in this app.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one content child and shows it only in the Success state; the other states each show a
 * page built in code. The Empty, Error and No_Network pages hold an optional image, the message
 * and a retry button that calls the OnReloadListener; the Loading page holds a progress bar.
 */
public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private int status = Success;
    private OnReloadListener listener;

    private Page emptyPage;
    private Page errorPage;
    private Page noNetworkPage;
    private View loadingPage;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyPage = new Page(context, "暂无数据");
        errorPage = new Page(context, "加载失败，请稍后重试");
        noNetworkPage = new Page(context, "无网络连接，请检查网络");
        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        loadingPage = loading;
        addView(emptyPage.root, matchParent());
        addView(errorPage.root, matchParent());
        addView(noNetworkPage.root, matchParent());
        addView(loadingPage, matchParent());
        apply();
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content child from XML is added after the pages; show it or not by the status.
        apply();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView ends here: a content child shows only in the Success state.
        super.addView(child, index, params);
        if (!isPage(child)) {
            child.setVisibility(status == Success ? VISIBLE : GONE);
        }
    }

    private boolean isPage(View v) {
        return (emptyPage != null && v == emptyPage.root) || (errorPage != null && v == errorPage.root)
                || (noNetworkPage != null && v == noNetworkPage.root) || v == loadingPage;
    }

    /** One of Success, Empty, Error, No_Network or Loading (0..4). */
    public void setStatus(int status) {
        this.status = status;
        apply();
    }

    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show;
            if (child == emptyPage.root) {
                show = status == Empty;
            } else if (child == errorPage.root) {
                show = status == Error;
            } else if (child == noNetworkPage.root) {
                show = status == No_Network;
            } else if (child == loadingPage) {
                show = status == Loading;
            } else {
                show = status == Success;
            }
            child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public LoadingLayout setEmptyText(String text) {
        emptyPage.text.setText(text);
        return this;
    }

    public LoadingLayout setErrorText(String text) {
        errorPage.text.setText(text);
        return this;
    }

    public LoadingLayout setNoNetworkText(String text) {
        noNetworkPage.text.setText(text);
        return this;
    }

    /** The text of the retry button on every page that has one. */
    public LoadingLayout setReloadButtonText(String text) {
        emptyPage.reload.setText(text);
        errorPage.reload.setText(text);
        noNetworkPage.reload.setText(text);
        return this;
    }

    /** 0 shows no image on the empty page. */
    public LoadingLayout setEmptyImage(int resId) {
        emptyPage.setImage(resId);
        return this;
    }

    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }

    private final class Page {
        final LinearLayout root;
        final ImageView image;
        final TextView text;
        final TextView reload;

        Page(Context context, String message) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setClickable(true);
            image = new ImageView(context);
            image.setVisibility(GONE);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            reload = new TextView(context);
            reload.setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            reload.setPadding(pad * 2, pad, pad * 2, pad);
            reload.setText("点击重试");
            reload.setClickable(true);
            reload.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReload(v);
                }
            });
            root.addView(image);
            root.addView(text);
            root.addView(reload);
        }

        void setImage(int resId) {
            if (resId == 0) {
                image.setImageDrawable(null);
                image.setVisibility(GONE);
            } else {
                image.setImageResource(resId);
                image.setVisibility(VISIBLE);
            }
        }
    }
}
