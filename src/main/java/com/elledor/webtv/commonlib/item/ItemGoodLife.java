/*
 * Renders one news-list entry of type "6" inside a multi-type RecyclerView adapter. Each bind sets
 * the title and grays it when read marking is on and the item's news id is a key in the read
 * history. It then loads the cover through Glide, shows or hides an origin label based on the
 * catalog id, and wires two click targets. The cover opens a detail route carrying the news id,
 * and the "more" view opens a list route.
 */
package com.elledor.webtv.commonlib.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.elledor.webtv.basiclib.utils.glide.GlideOptionsUtils;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.GlobalNewsBean;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

public class ItemGoodLife implements ItemViewDelegate<GlobalNewsBean> {

    private Context context;

    public ItemGoodLife(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_item_newslist_goodlife;
    }

    @Override
    public boolean isForViewType(GlobalNewsBean item, int position) {
        // The constant is on the left, so an item whose type is null is simply not matched instead
        // of throwing.
        return "6".equals(item.getType());
    }

    @Override
    public void convert(ViewHolder holder, GlobalNewsBean bean, int position) {
        TextView title = holder.getView(R.id.title);
        title.setText(bean.getTitle());
        // Reset to black on every bind because holders are recycled, and a gray color from an
        // earlier item would otherwise carry over.
        title.setTextColor(context.getResources().getColor(R.color.global_black_lv1));
        if (CommonUtils.getInstance().isReadMarkEnabled()) {
            // The read history is consulted only when Hawk already holds a "readHistory" entry;
            // otherwise the title stays black.
            if (Hawk.contains("readHistory")) {
                Map<String, String> readHistory = CommonUtils.getInstance().getReadHistory();
                for (Map.Entry<String, String> entry : readHistory.entrySet()) {
                    String contentId = entry.getKey();
                    // Only the map keys are compared, and the scan is linear and stops at the
                    // first match.
                    if (bean.getNewsId().equals(contentId)) {
                        title.setTextColor(context.getResources().getColor(R.color.global_gray_lv1));
                        break;
                    }
                }
            }

        }
        RoundedImageView cover = holder.getView(R.id.cover);
        // The same default drawable is passed for both arguments of the shared options helper.
        Glide.with(context).load(bean.getCover())
                .apply(GlideOptionsUtils.getInstance().getOptions(R.drawable.cover_large_default, R.drawable.cover_large_default)).into(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("newsId", bean.getNewsId());
                RouterManager.routerWithAnim("/news/goodLifeDetail", bundle, R.anim.open_next, R.anim.close_main);
            }
        });
        TextView origin = holder.getView(R.id.origin);
        String categoryId = bean.getCatalogId();
        // A switch on a null String throws, so a null catalog id is turned into "" and falls to
        // default, which hides the label. For example, "9837" shows the label, while null or
        // "1234" hides it.
        switch (categoryId == null ? "" : categoryId) {
            case "9836": {

                origin.setText("新趣汇 趣物");
                origin.setVisibility(View.VISIBLE);
                break;
            }
            case "9837": {
                origin.setText("新趣汇 汇生活");
                origin.setVisibility(View.VISIBLE);
                break;
            }
            case "9838": {

                origin.setText("新趣汇 新知");
                origin.setVisibility(View.VISIBLE);
                break;
            }
            default:
                origin.setVisibility(View.GONE);
                break;
        }
        TextView more = holder.getView(R.id.more);
        // The list route is opened without a bundle, so it does not depend on this item.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterManager.router("/news/goodlife");
            }
        });
    }
}
