// Stand-in for the font-size picker library (com.library.PopupView), not the library: written from its callers in this app.
package com.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of font-size options (超小, 小, 标准, 大, 超大); the chosen one is marked. A tap marks it
 * and reports it to the OnPopupItemClickListener; setPostion marks one without reporting.
 */
public class PopupView extends LinearLayout {

    private static final String[] OPTIONS = {"超小", "小", "标准", "大", "超大"};
    private static final int MARK_COLOR = 0xFFE53935;

    private final TextView[] items = new TextView[OPTIONS.length];
    private int position = 2;
    private OnPopupItemClickListener listener;

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < OPTIONS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(OPTIONS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(v -> {
                mark(index);
                if (listener != null) {
                    listener.onItemClick(index, v.getLeft(), OPTIONS[index]);
                }
            });
            items[i] = item;
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mark(position);
    }

    /** Marks the option at this index (spelled as the library spells it); out of range is ignored. */
    public void setPostion(int position) {
        if (position >= 0 && position < items.length) {
            mark(position);
        }
    }

    public void setOnItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    private void mark(int index) {
        position = index;
        for (int i = 0; i < items.length; i++) {
            boolean on = i == index;
            items[i].setSelected(on);
            items[i].setTextColor(on ? Color.WHITE : Color.DKGRAY);
            items[i].setBackgroundColor(on ? MARK_COLOR : Color.TRANSPARENT);
            items[i].setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
