/*
 * Shows a paged, pull-to-refresh list of live items inside a fragment, acting as the view for
 * TeleTextListPresenter. Every first load, refresh and retry resets the cursor lastId to "0" and
 * asks the presenter for the list. Load-more sends the id of the last row received, and every
 * request passes type "0". The presenter answers through the TeleTextListView callbacks, which
 * fill the items list shared with the adapter or switch the loading mask and the refresh header or
 * footer. Tapping a row opens the video page by id, first asking for a password in a dialog when
 * the row is protected.
 */
package com.elledor.webtv.module_live.teletext;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.webtv.basiclib.base.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;

public class TeleTextFragment extends BaseFragment implements TeleTextListContract.TeleTextListView {
    @BindView(R2.id.loadMask)
    LoadingLayout loadMask;
    @BindView(R2.id.listview)
    ListView listview;
    @BindView(R2.id.refresh)
    com.scwang.smart.refresh.layout.SmartRefreshLayout refresh;

    /**
     * Paging cursor. "0" asks for the list from the start; otherwise it holds the id of the last
     * row shown, as set in onListLoaded.
     */
    private String lastId = "0";

    /**
     * Backing list shared with the adapter. It is only created in initViews, so it stays null
     * until initData has run.
     */
    List<TeleTextBean> items;
    private CommonAdapter<TeleTextBean> adapter;

    TeleTextListPresenter presenter;
    OtherDialog.Builder dialogBuilder;
    @BindView(R2.id.barlayout)
    RelativeLayout barlayout;
    @BindView(R2.id.mTitle)
    TextView mTitle;
    private String title;
    private View rootView;



    /**
     * First-page load used by loadData. It needs the presenter that initData creates.
     */
    private void reloadData() {
        this.lastId = "0";
        presenter.loadList(lastId, "0");
    }

    /**
     * 创建实例并设置标题
     * @param title 标题
     */
    public static TeleTextFragment newInstance(String title){
        TeleTextFragment fragment=new TeleTextFragment();
        // 标题存入参数，initData取回，重建后也在
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Routes the mask's reload button, pull-to-refresh, load-more and row taps to the private
     * handlers below.
     */
    private void bindListeners() {
        loadMask.setOnReloadListener(view -> onRetryClick(view));
        refresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refresh.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        listview.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    /**
     * 视图渲染
     */
    private void initViews() {
        loadMask.setStatus(LoadingLayout.Loading);


        items = new ArrayList<>();

        // An empty or null title hides the whole top bar. initImmersionBar applies the same test,
        // so the status bar is then left unstyled.
        if (TextUtils.isEmpty(title)){
            barlayout.setVisibility(View.GONE);
        }else {
            mTitle.setText(StringUtils.isEmpty(title)?"全媒体直播":title);
        }
        // With auto load-more on, reaching the end of the list triggers onLoadMore, which
        // continues from the cursor in lastId.
        refresh.setEnableLoadMore(true);
        refresh.setRefreshHeader(new MaterialHeader(getContext()));
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh.setEnableAutoLoadMore(true);

        // Binds each TeleTextBean to a row: the title, a participant-count label, a fixed media
        // tag icon, the cover image and a status badge.
        adapter = new CommonAdapter<TeleTextBean>(getContext(), R.layout.live_item_teletext_list, items) {

            @Override
            protected void convert(ViewHolder holder, TeleTextBean bean, final int position) {
                holder.setText(R.id.item_live_title, bean.getTitle());

                // A null or empty hits value is shown as a count of 0 rather than a blank label.
                String hits = bean.getHits();
                if (!StringUtils.isEmpty(hits)) {
                    holder.setText(R.id.item_live_friends, hits+"人参与");
                } else {
                    holder.setText(R.id.item_live_friends, "0人参与");
                }
                ImageView pic=holder.getView(R.id.item_live_logo);

                ImageView item_live_tagtype=holder.getView(R.id.item_live_tagtype);
                item_live_tagtype.setImageResource(R.drawable.icon_lives_media);

                ImageView live_status=holder.getView(R.id.live_status);

                // If the cover load fails, Glide shows icon_live_no_img instead.
                Glide.with(getContext())
                        .load(bean.getCoverPic())
                        .apply(new RequestOptions()
                                .error(R.drawable.icon_live_no_img) )
                        .into(pic);
                // Status must be a numeric string, or parseInt throws while a row is drawn; codes
                // other than 2, 3, 6 and 7 hide the badge.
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
                    // Status 6 shows the same live badge as status 2.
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
    }

    /**
     * Switches the reload button to a loading label and restarts from the first page. The result
     * callbacks set the retry label back.
     */
    private void onRetryClick(View view) {
        loadMask.setReloadButtonText("加载中...");
        this.lastId = "0";
        presenter.loadList(this.lastId, "0");
    }

    /**
     * Resets the cursor so the request starts again from the first page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        this.lastId = "0";
        presenter.loadList(this.lastId, "0");
    }

    /**
     * Keeps lastId as it is, so the request continues after the last row already shown.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadList(this.lastId, "0");
    }

    /**
     * Logs the tap first. Rows with isPsw == 1 open a password dialog; all other rows route
     * straight to /live/teletextVideo with the row id as a string under "id".
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionLogUtils.getInstance().logEvent("flowScene", "home", "teletextDetail");
        if (items.get(position).getIsPsw() == 1) {

            dialogBuilder = new OtherDialog.Builder(getContext())
                    .setLayout(R.layout.live_dialog_check_code)
                    .setText(R.id.title, "请输入直播密码")
                    .setCancelButton(R.id.negative_btn)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setInputListener(R.id.code, R.id.positive_btn, new OtherDialog.InputListener() {
                        @Override
                        public void onInput(View v, String inputStr) {
                            // An empty entry keeps the dialog open and only shows a toast. A
                            // non-empty entry shows the loading indicator, which stays up until
                            // onPasswordChecked dismisses it.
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
            // The video page opens only on API 21 (Lollipop) or later; older systems get a toast
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Bundle bundle = new Bundle();
                bundle.putString("id", items.get(position).getId() + "");
                RouterManager.routerWithBundle("/live/teletextVideo", bundle);
            }else {
                showToast("此功能暂时不支持在当前手机系统版本上使用！");
            }

        }
    }

    /**
     * Has effect only when the fragment has no arguments. When an arguments bundle exists,
     * initData overwrites title from it, even with null if the "title" key is absent.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // The presenter is created here, so reloadData and every list handler depend on initData
        // having run first. It must also exist before initViews builds the adapter.
        presenter = new TeleTextListPresenter(this);
        initViews();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_fragment_teletext_list, null);
        return rootView;
    }

    /**
     * Answers presenter.checkPassword. It clears the loading indicator shown by the dialog, then
     * either opens the video page for the checked bean (API 21 or later only) or shows a
     * wrong-password toast.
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
                showToast("此功能暂时不支持在当前手机系统版本上使用！");
            }
        } else {
            showToast("密码错误");
        }
    }

    /**
     * For a failed load-more, only the footer stops and a toast appears, so the rows already shown
     * stay. For a first page, the header stops and the mask switches to its error state showing
     * the message.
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

    @Override
    protected void loadData() {
         this.reloadData();
    }

    @Override
    protected void initListener() {
        this.bindListeners();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Same split as onLoadError, except that a first page puts the mask into its empty state.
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
     * On a first page (loadMore false), items is cleared before adding, so the page replaces the
     * list; a load-more page is appended.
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
        // The cursor comes from the last element, so liveList must be non-empty. For example, a
        // page ending with id 42 sets lastId to "42", and the next onLoadMore calls loadList("42",
        // "0").
        lastId = liveList.get(liveList.size() - 1) .getId()+ "";
        items.addAll(liveList);

        adapter.notifyDataSetChanged();
    }

    /**
     * Styles the status bar white with dark icons and fitsSystemWindows, but only when a title is
     * present, matching the visible top bar.
     */
    @Override
    public void initImmersionBar() {
        if (StringUtils.isNotEmpty(title)){
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .init();
        }
    }

    /**
     * Ends the analytics page started in onResume. Both calls must use the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("底部全媒体列表");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Starts analytics page timing, paired with onPause by the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("底部全媒体列表");
        MobclickAgent.onResume(getContext());
    }


    /**
     * Same split as onLoadError, except that a first page puts the mask into its no-network state.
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
