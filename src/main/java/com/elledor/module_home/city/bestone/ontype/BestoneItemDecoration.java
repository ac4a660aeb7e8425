/*
 * Draws a letter header above the first item of each group in a RecyclerView. getItemOffsets
 * reserves a header-high gap above each group start, and onDraw paints the bar and the letter into
 * that gap, measured up from the child's top edge. Both methods read the list passed to the
 * constructor, so group starts follow changes made to that same list object.
 */
package com.elledor.module_home.city.bestone.ontype;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elledor.module_home.R;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import java.util.ArrayList;

/**
 * 每组字母的第一条上方画一个字母标题栏。用的是页面的列表本身，列表原地刷新后标题随之改变。
 */
public class BestoneItemDecoration extends RecyclerView.ItemDecoration {
    private ArrayList<BestoneItemTypeBean> items;
    private int headerHeight;
    private int padding;
    private Paint background = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BestoneItemDecoration(ArrayList<BestoneItemTypeBean> items, Context context) {
        this.items = items;
        float density = context.getResources().getDisplayMetrics().density;
        // 28dp and 16dp converted to pixels, for example 84px and 48px at density 3.
        headerHeight = (int) (28 * density);
        padding = (int) (16 * density);
        background.setColor(ContextCompat.getColor(context, R.color.global_line));
        textPaint.setColor(ContextCompat.getColor(context, R.color.global_gray_lv1));
        textPaint.setTextSize(14 * density);
    }

    /**
     * 该位置是否为一组的第一条
     */
    private boolean isGroupStart(int position) {
        // A group starts wherever the letter differs from the previous item's letter, so each
        // letter forms one group only if the list is sorted by letter, as PinyinComparator does.
        return position == 0 || items.get(position).getFirstPinYin() != items.get(position - 1).getFirstPinYin();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside the list, such as NO_POSITION (-1) for a view that is being removed,
        // get no offset.
        if (position >= 0 && position < items.size() && isGroupStart(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < items.size() && isGroupStart(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
                // Centers the text in the bar: with a 28dp bar and 14dp text, the text box spans
                // from 7dp below the bar top to 7dp above its bottom, and subtracting descent
                // places the baseline inside that box.
                float baseline = bottom - (headerHeight - textPaint.getTextSize()) / 2 - textPaint.descent();
                c.drawText(String.valueOf(items.get(position).getFirstPinYin()), padding, baseline, textPaint);
            }
        }
    }
}
