/*
 * Text area under a picture news image: the constructor inflates a fixed layout into this vertical
 * LinearLayout and keeps its seven text views, and each setter writes one string into one of them.
 */
package com.elledor.webtv.module_news.utils.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledor.cloud.webtv.module_news.R;

/**
 * 图片新闻底部的文字区：标题、页码、图片说明，以及作者、日期、来源、浏览数。
 */
public class TestBottomLayout extends LinearLayout {
    private final TextView title;
    private final TextView page;
    private final TextView content;
    private final TextView author;
    private final TextView date;
    private final TextView source;
    private final TextView scan;

    public TestBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children from the inflated layout are stacked top to bottom.
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this view, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.news_layout_bottom_view, this, true);
        title = findViewById(R.id.bottom_title);
        page = findViewById(R.id.bottom_page);
        content = findViewById(R.id.bottom_content);
        author = findViewById(R.id.bottom_author);
        date = findViewById(R.id.bottom_date);
        source = findViewById(R.id.bottom_source);
        scan = findViewById(R.id.bottom_scan);
    }

    /**
     * The setters do no formatting; callers pass the final text, as with the page text.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    /** "1/5" */
    public void setPage(String text) {
        page.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setAuthor(String text) {
        author.setText(text);
    }

    public void setDate(String text) {
        date.setText(text);
    }

    public void setSource(String text) {
        source.setText(text);
    }

    /** 浏览数，空时不显示 */
    public void setScan(String text) {
        scan.setText(text);
    }
}
