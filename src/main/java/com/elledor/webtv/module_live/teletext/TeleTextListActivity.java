/*
 * Full-screen version of the paged live list, reached through the /live/teletextList route. The
 * title and a type filter come from the launch intent, and every load sends that type; initData
 * requests the first page itself. Refresh and retry reset lastId to "0", and load-more passes the
 * id of the last row received. The presenter reports back through the TeleTextListView callbacks,
 * which update items, the adapter and the loading mask. Protected rows ask for a password before
 * routing to the video page, and the back button closes the screen.
 */
package com.elledor.webtv.module_live.teletext;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.basiclib.utils.dialog.OtherDialog;
import com.elledor.webtv.commonlib.entity.live.TeleTextBean;
import com.elledor.webtv.commonlib.utils.action.ActionLogUtils;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.module_live.R;
import com.elledor.webtv.module_live.R2;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/live/teletextList")
public class TeleTextListActivity extends BaseActivity implements TeleTextListContract.TeleTextListView {
    @BindView(R2.id.loadMask)
    LoadingLayout loadMask;
    @BindView(R2.id.listview)
    ListView listview;
    @BindView(R2.id.refresh)
    com.scwang.smart.refresh.layout.SmartRefreshLayout refresh;
    @BindView(R2.id.mTitle)
    TextView mTitle;
    @BindView(R2.id.backBtn)
    ImageView backBtn;

    String title;

    /**
     * Created together with the field, so the adapter built in initData can wrap it straight away.
     */
    List<TeleTextBean> items = new ArrayList<>();
    private CommonAdapter<TeleTextBean> adapter;

    TeleTextListPresenter presenter;
    OtherDialog.Builder dialogBuilder;

    /**
     * Paging cursor. "0" means start from the first page; otherwise it is the id of the last row
     * shown, updated in onListLoaded.
     */
    private String lastId = "0";
    /**
     * Type filter sent with every load. initData replaces it with the "type" intent extra, falling
     * back to "0" when that extra is missing or empty.
     */
    private String type="0";

    /**
     * Shows a loading label on the reload button and restarts from the first page with the current
     * type. The result callbacks restore the retry label.
     */
    private void onRetryClick(View view) {
        loadMask.setReloadButtonText("加载中...");
        this.lastId = "0";
        presenter.loadList(this.lastId, type);
    }

    /**
     * Resets the cursor so pull-to-refresh starts again from the first page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        this.lastId = "0";
        presenter.loadList(this.lastId, type);
    }

    /**
     * Continues after lastId with the same type.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadList(this.lastId, type);
    }

    /**
     * Logs the tap first. Rows with isPsw == 1 open a password dialog; all others route to
     * /live/teletextVideo with the row id as a string under "id".
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionLogUtils.getInstance().logEvent("flowScene", "home", "teletextDetail");
        if (items.get(position).getIsPsw() == 1) {

            dialogBuilder = new OtherDialog.Builder(this)
                    .setLayout(R.layout.live_dialog_check_code)
                    .setText(R.id.title, "请输入直播密码")
                    .setCancelButton(R.id.negative_btn)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setInputListener(R.id.code, R.id.positive_btn, new OtherDialog.InputListener() {
                        @Override
                        public void onInput(View v, String inputStr) {
                            // An empty entry leaves the dialog open with a toast. A non-empty
                            // entry shows loading, which onPasswordChecked later dismisses.
                            if (StringUtils.isNotEmpty(inputStr)) {
                                showLoading();
                                presenter.checkPassword(items.get(position).getId() + "", inputStr, items.get(position));
                                dialogBuilder.dismiss();
                            } else {
                                showToast("请输入密码");
                            }
                        }
                    });

            dialogBuilder.show();
        } else {
            // The video page opens only on API 21 or later; older systems get a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = new Bundle();
                bundle.putString("id", items.get(position).getId() + "");
                RouterManager.routerWithBundle("/live/teletextVideo", bundle);
            } else {
                Toasty.normal(TeleTextListActivity.this, "此功能暂时不支持在当前手机系统版本上使用！").show();
            }

        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_teletext_list;
    }

    @Override
    protected void initData() {
        // The presenter is built first because the load at the end of this method uses it.
        presenter = new TeleTextListPresenter(this);
        loadMask.setStatus(LoadingLayout.Loading);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type=intent.getStringExtra("type");
        // getStringExtra gives null when the extra is absent, so the type falls back to "0".
        if (StringUtils.isEmpty(type)) {
            type="0";
        }

        // Unlike the fragment, the title bar is always shown, with a default label when no title
        // is passed.
        mTitle.setText(StringUtils.isEmpty(title) ? "全媒体直播" : title);
        refresh.setEnableLoadMore(true);
        refresh.setRefreshHeader(new MaterialHeader(this));
        refresh.setRefreshFooter(new ClassicsFooter(this));
        // With auto load-more on, reaching the end of the list triggers onLoadMore using the
        // current cursor and type.
        refresh.setEnableAutoLoadMore(true);

        // Row binding matches the fragment's, except that a failed cover load shows
        // cover_large_default.
        adapter = new CommonAdapter<TeleTextBean>(this, R.layout.live_item_teletext_list, items) {

            @Override
            protected void convert(ViewHolder holder, TeleTextBean bean, final int position) {
                holder.setText(R.id.item_live_title, bean.getTitle());

                String hits = bean.getHits();
                // A null or empty hits value is shown as a count of 0.
                if (!StringUtils.isEmpty(hits)) {
                    holder.setText(R.id.item_live_friends, hits + "人参与");
                } else {
                    holder.setText(R.id.item_live_friends, "0人参与");
                }
                ImageView pic = holder.getView(R.id.item_live_logo);

                ImageView item_live_tagtype = holder.getView(R.id.item_live_tagtype);
                item_live_tagtype.setImageResource(R.drawable.icon_lives_media);

                ImageView live_status = holder.getView(R.id.live_status);

                Glide.with(TeleTextListActivity.this)
                        .load(bean.getCoverPic())
                        .apply(new RequestOptions()
                                .error(R.drawable.cover_large_default))
                        .into(pic);
                // A non-numeric status throws; codes outside 2, 3, 6 and 7 hide the badge.
                int statusInt = Integer.parseInt(bean.getStatus());
                switch (statusInt) {
                    case 2://直播中
                        live_status.setVisibility(View.VISIBLE);
                        live_status.setImageResource(R.drawable.icon_lives_live);
                        break;
                    case 3://已结束
                        live_status.setVisibility(View.VISIBLE);
                        live_status.setImageResource(R.drawable.icon_lives_end);
                        break;
                    // Status 6 reuses the live badge of status 2.
                    case 6:
                        live_status.setVisibility(View.VISIBLE);
                        live_status.setImageResource(R.drawable.icon_lives_live);
                        break;
                    case 7://回看
                        live_status.setVisibility(View.VISIBLE);
                        live_status.setImageResource(R.drawable.icon_lives_review);
                        break;
                    default:
                        live_status.setVisibility(View.GONE);
                }
            }
        };

        listview.setAdapter(adapter);

        // The first load starts here in initData instead of through a separate loadData step.
        presenter.loadList(this.lastId, type);
    }

    /**
     * Uses the base class's default status-bar styling, whatever the title.
     */
    @Override
    protected void initImmersionBar(ImmersionBar bar) {
        setDefaultImmersionBar();
    }

    /**
     * No base-class presenter is used; the list presenter is built by hand in initData.
     */
    @Override
    protected BaseIViewPresenter createPresenter() {
        return null;
    }

    /**
     * Connects the mask's reload button, refresh, load-more, row taps and the back button to the
     * private handlers above.
     */
    @Override
    protected void initListener() {
        loadMask.setOnReloadListener(view -> onRetryClick(view));
        refresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refresh.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        listview.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        backBtn.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Answers presenter.checkPassword. It clears the loading indicator, then either opens the
     * video page for the checked bean (API 21 or later) or reports a wrong password.
     */
    @Override
    public void onPasswordChecked(boolean success, TeleTextBean bean) {
        dismissLoading();
        if (success) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId() + "");
                RouterManager.routerWithBundle("/live/teletextVideo", bundle);
            } else {
                Toasty.normal(TeleTextListActivity.this, "此功能暂时不支持在当前手机系统版本上使用！").show();
            }
        } else {
            showToast("密码错误");
        }

    }

    /**
     * For a failed load-more, only the footer stops and a toast appears, so the existing rows
     * stay. For a first page, the header stops and the mask shows its error state with the
     * message.
     */
    @Override
    public void onLoadError(String error, boolean loadMore) {
        if (loadMore) {
            refresh.finishLoadMore();
            showTypedToast(error, 4);
        } else {
            refresh.finishRefresh();
            loadMask.setStatus(LoadingLayout.Error);
            loadMask.setReloadButtonText("点击重试~~");
            loadMask.setErrorText(error);
        }
    }

    /**
     * Same split as onLoadError, except that a first page shows the mask's empty state.
     */
    @Override
    public void onLoadEmpty(String error, boolean loadMore) {
        if (loadMore) {
            refresh.finishLoadMore();
            showTypedToast(error, 4);
        } else {
            refresh.finishRefresh();
            loadMask.setReloadButtonText("点击重试~~");
            loadMask.setStatus(LoadingLayout.Empty);
            loadMask.setEmptyText(error);
        }
    }

    /**
     * On a first page (loadMore false), items is cleared so the page replaces the list; load-more
     * appends instead.
     */
    @Override
    public void onListLoaded(List<TeleTextBean> liveList, boolean loadMore) {
        loadMask.setReloadButtonText("点击重试~~");
        loadMask.setStatus(LoadingLayout.Success);
        if (loadMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishRefresh();
            items.clear();
        }
        // The cursor is the last element's id, so liveList must be non-empty. For example, a page
        // ending with id 42 makes the next load-more call loadList("42", type).
        lastId = liveList.get(liveList.size() - 1).getId() + "";
        items.addAll(liveList);

        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the analytics page begun in onResume. The page name must match in both calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全媒体列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("全媒体列表");
        MobclickAgent.onResume(this);
    }

    /**
     * Same split as onLoadError, except that a first page shows the mask's no-network state.
     */
    @Override
    public void onLoadFailed(String error, boolean loadMore) {
        if (loadMore) {
            refresh.finishLoadMore();
            showTypedToast(error, 4);
        } else {
            refresh.finishRefresh();
            loadMask.setReloadButtonText("点击重试~~");
            loadMask.setStatus(LoadingLayout.No_Network);
            loadMask.setNoNetworkText(error);
        }
    }
}
