/*
 * Binds each search result row. The title and phone are wrapped in spans that color each match of
 * the current key, and the call button opens the dialer with the row's number. setSearchKey only
 * stores the key, so rows that are already bound keep their old highlighting until they are bound
 * again.
 */
package com.elledor.module_home.city.bestone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elledor.module_home.R;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 搜索结果：名称和电话里的搜索词标红；打电话按钮打开拨号界面。
 */
public class SearchAdapter extends CommonAdapter<BestoneItemTypeBean> {
    private Activity activity;
    /**
     * Starts empty, and mark treats an empty key as nothing to highlight.
     */
    private String searchKey = "";

    public SearchAdapter(Activity context, List<BestoneItemTypeBean> datas) {
        super(context, R.layout.home_bestone_all, datas);
        activity = context;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void convert(ViewHolder holder, BestoneItemTypeBean bean, int position) {
        ((TextView) holder.getView(R.id.searchTitle)).setText(mark(bean.getTitle()));
        ((TextView) holder.getView(R.id.searchPhone)).setText(mark(bean.getPhone()));
        holder.getView(R.id.gocall).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills the number into the dialer, and the user still places the
            // call.
            intent.setData(Uri.parse("tel:" + bean.getPhone()));
            activity.startActivity(intent);
        });
    }

    /**
     * 把text里出现的每一处搜索词标成红色
     */
    private SpannableString mark(String text) {
        SpannableString marked = new SpannableString(text);
        int color = ContextCompat.getColor(activity, R.color.global_red);
        int start = text.indexOf(searchKey);
        // The empty check matters because indexOf with an empty key returns the same start every
        // time, so the loop would never advance.
        while (!searchKey.isEmpty() && start >= 0) {
            marked.setSpan(new ForegroundColorSpan(color), start, start + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: with key
            // "aa", the text "aaaa" is marked at 0 to 2 and 2 to 4.
            start = text.indexOf(searchKey, start + searchKey.length());
        }
        return marked;
    }
}
