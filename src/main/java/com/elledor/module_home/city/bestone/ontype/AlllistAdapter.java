/*
 * Binds each phone-book entry to a row that shows its title and phone number. A tap on the row's
 * call button opens the system dialer with that number filled in. The number passes from convert
 * to the click handler as the button's view tag, so one shared listener serves every row.
 */
package com.elledor.module_home.city.bestone.ontype;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elledor.module_home.R;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AlllistAdapter extends CommonAdapter<BestoneItemTypeBean> {
    private Activity activity;

    public AlllistAdapter(Activity context, List<BestoneItemTypeBean> datas) {
        super(context, R.layout.home_bestone_all, datas);
        activity = context;
    }

    @Override
    protected void convert(ViewHolder holder, BestoneItemTypeBean bean, int position) {
        holder.setText(R.id.searchTitle,bean.getTitle());
        holder.setText(R.id.searchPhone,bean.getPhone());
        // The tag is set again on every bind because a recycled row still carries the tag of the
        // entry it showed before.
        holder.getView(R.id.gocall).setTag(bean.getPhone());
        holder.getView(R.id.gocall).setOnClickListener(clickListener);
    }

    private void onItemClick(View view) {
        // 点击“打电话”按钮综合处理方法
        String phoneNumber = (String)view.getTag();
        dialPhone(phoneNumber);
    }

    /**
     * 拨打电话
     */
    private void dialPhone(String phoneNumber){
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        activity.startActivity(intent);
    }

    private View.OnClickListener clickListener = view -> onItemClick(view);
}
