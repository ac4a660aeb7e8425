/*
 * Draws 27 letters in equal-height cells from top to bottom. A touch's y position picks a cell,
 * and on down or move that letter becomes selected and the listener is called, but only when the
 * finger enters a new cell. Lifting or cancelling clears that memory, so the next touch reports
 * again even on the same letter. A setSelectedLetter call from outside marks a letter without
 * calling the listener.
 */
package com.elledor.module_home.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elledor.module_home.R;

/**
 * 竖排的字母索引条（A-Z和#）。当前字母标红；按下或滑过一个字母时回调它的位置和字母。
 */
public class IndexBarView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexClickListener {
        void onIndexClick(int position, String letter);
    }

    private OnIndexClickListener listener;
    private String selectedLetter;
    /**
     * -1 means no cell has been reported in the current gesture; otherwise it holds the last cell
     * reported.
     */
    private int touchedIndex = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int selectedColor;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.global_gray_lv1);
        selectedColor = ContextCompat.getColor(context, R.color.global_red);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndexOnClickListener(OnIndexClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedLetter(String letter) {
        selectedLetter = letter;
        invalidate();
    }

    public String getSelectedLetter() {
        return selectedLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(LETTERS[i].equals(selectedLetter) ? selectedColor : normalColor);
            // Baseline of each cell: an 810px-tall view gives 30px cells, and with 36px text the
            // baseline of letter i is at 30i + 33.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a cell: at height 810, y = 95 gives 95 / 810 * 27 = 3.17, truncated to 3
        // (D). Dragging below the view gives 27 or more, which the range check skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 同一个字母只回调一次
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    setSelectedLetter(LETTERS[index]);
                    if (listener != null) {
                        listener.onIndexClick(index, LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                touchedIndex = -1;
                // A finished touch counts as a click, so click listeners and accessibility
                // services see it.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
