/*
 * Binds ItemGoodLife, the item for type 6 news, to beans parsed from JSON and checks the title,
 * the catalog label, the read-state color and the two click targets. bind runs the steps an
 * adapter would: the type check, holder creation from the item's layout, then convert.
 */
package com.elledor.webtv.module_news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.GlobalNewsBean;
import com.elledor.webtv.commonlib.item.ItemGoodLife;
import com.elledor.webtv.module_news.news.goodlife.detail.GoodLifeDetailActivity;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.Collections;
import stubs.server.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemGoodLifeTest {
    /**
     * A plain Activity serves as the item's context, both for inflating and for starting
     * activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ViewHolder bind(String json) {
        ItemGoodLife item = new ItemGoodLife(activity);
        GlobalNewsBean bean = new Gson().fromJson(json, GlobalNewsBean.class);
        // Fails early if the JSON does not select this item type.
        assertTrue(item.isForViewType(bean, 0));
        ViewHolder holder = ViewHolder.createViewHolder(activity, new FrameLayout(activity), item.getItemViewLayoutId());
        item.convert(holder, bean, 0);
        return holder;
    }

    private int titleColor(ViewHolder holder) {
        return ((TextView) holder.getView(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void aCardBindsTitleLabelAndOpensTheDetailAndTheList() {
        ViewHolder holder = bind("{type:'6',title:'露营',newsId:'1001',cover:'http://127.0.0.1:18080/img/c.jpg',catalogId:'9836'}");
        assertEquals("露营", ((TextView) holder.getView(R.id.title)).getText().toString());
        TextView origin = holder.getView(R.id.origin);
        // catalogId 9836 gets one label and 9838 another, while catalog 1 gets none and the label
        // is hidden.
        assertEquals("新趣汇 趣物", origin.getText().toString());
        assertEquals(View.VISIBLE, origin.getVisibility());
        // An unread entry keeps the dark title color.
        assertEquals(activity.getResources().getColor(R.color.global_black_lv1), titleColor(holder));

        Screens.resetRouter();
        // The cover click is expected to start GoodLifeDetailActivity itself, carrying the newsId.
        holder.getView(R.id.cover).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodLifeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("newsId"));

        Screens.declare("/news/goodlife");
        // Once the list route is declared, the more click starts the Activity class that the route
        // resolves to.
        holder.getView(R.id.more).performClick();
        assertEquals(Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherCatalogsHideTheLabelAndReadEntriesAreGrey() {
        // readHistory marks 1002 as read, so its title turns grey while 1003 stays dark.
        CommonUtils.getInstance().setValue("readHistory", Collections.singletonMap("1002", "1"));
        ViewHolder read = bind("{type:'6',title:'咖啡',newsId:'1002',catalogId:'1'}");
        assertEquals(View.GONE, read.getView(R.id.origin).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.global_gray_lv1), titleColor(read));
        ViewHolder unread = bind("{type:'6',title:'茶',newsId:'1003',catalogId:'9838'}");
        assertEquals(activity.getResources().getColor(R.color.global_black_lv1), titleColor(unread));
        assertEquals("新趣汇 新知", ((TextView) unread.getView(R.id.origin)).getText().toString());
        // Type 1 news is not handled by this item.
        assertFalse(new ItemGoodLife(activity).isForViewType(new Gson().fromJson("{type:'1'}", GlobalNewsBean.class), 0));
    }
}
