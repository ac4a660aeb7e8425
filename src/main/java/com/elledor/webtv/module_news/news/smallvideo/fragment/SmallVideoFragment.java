/*
 * Shows one channel's small videos as a vertical, paged list in which each row is an inline player
 * with a cover, play count, comment count, share button and up to three tags. onCreateView builds
 * the list and presenter and requests the current page; refresh and reload restart from page 1,
 * and load-more asks for page as it stands. Results come back through the SVFragmentView methods:
 * showNews replaces or appends rows and advances page, and the error methods switch the loading
 * mask. GSYVideoManager pauses playback when the fragment is hidden or paused and releases the
 * players on destroy.
 */
package com.elledor.webtv.module_news.news.smallvideo.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elledor.cloud.webtv.module_news.R;
import com.elledor.cloud.webtv.module_news.R2;
import com.elledor.webtv.basiclib.utils.MPermissionUtils;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.commonlib.entity.news.NewsBean;
import com.elledor.webtv.commonlib.utils.MShareBoard;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.commonlib.utils.view.ViewPageFragment;
import com.elledor.webtv.commonlib.utils.view.video.smallvideo.QYSVideoPlayer;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoFragment extends ViewPageFragment implements SmallVideoFragmentContract.SVFragmentView {

    @BindView(R2.id.activity_list_video)
    RelativeLayout activityListVideo;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.load_mask)
    LoadingLayout loadMask;
    private SmallVideoFragmentPresenter presenter;
    private CommonAdapter<NewsBean> adapter;
    private String channelId;
    /**
     * Holds the next page to request, sent as a string. It starts at 1, is set back to 1 by
     * refresh and reload, and rises by one for each page showNews receives. For example, the first
     * load sends "1", page becomes 2, and load-more then sends "2".
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so rows change by editing it in place and then calling
     * notifyDataSetChanged.
     */
    List<NewsBean> newsList;

    public static final String SV_TAG = "SV";

    /**
     * Builds the presenter, row list and adapter from scratch and starts a load of page. It runs
     * on every onCreateView, so each view gets a fresh list even when rootView is reused.
     */
    private void initViews() {
        loadMask.setStatus(LoadingLayout.Loading);
        presenter = new SmallVideoFragmentPresenter(this);
        newsList = new ArrayList<>();
        refresh.setEnableLoadMore(true);
        refresh.setRefreshHeader(new MaterialHeader(getContext()));
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // convert runs for every bound row, including recycled ones, so each view state it touches
        // is set on both branches.
        adapter = new CommonAdapter<NewsBean>(getContext(), R.layout.news_item_small_video, newsList) {
            @Override
            protected void convert(ViewHolder holder, final NewsBean data, final int position) {
                TextView tvShare = holder.getView(R.id.item_share);
                tvShare.setOnClickListener(v -> share(data, v));

                TextView tvComment = holder.getView(R.id.item_comment);
                // A missing count or "0" shows the fallback label instead of a number.
                if (StringUtils.isNotEmpty(data.getComment()) && !"0".equals(data.getComment())) {
                    tvComment.setText(data.getComment());
                }
                else {
                    tvComment.setText("评论");
                }
                tvComment.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("newsId", data.getID());
                    RouterManager.routerWithBundle("/rec/video", bundle);
                });

                final QYSVideoPlayer player = holder.getView(R.id.video_player);
                // A new ImageView is made on each bind and given to the player as its thumbnail,
                // with the default cover as both placeholder and error image.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getContext())
                        .load(data.getLogo())
                        .apply(new RequestOptions().placeholder(R.drawable.cover_video_default).error(R.drawable.cover_video_default).centerCrop())
                        .into(imageView);

                player.setThumbImageView(imageView);
                player.setRotateViewAuto(false);
                player.setLockLand(true);
                String duration = newsList.get(position).getDuration();
                player.setPlayTime(duration);
                player.setUp(data.getLink(), true, data.getTitle());
                player.setPlayNum(data.getClickCount());
                // The back button shows only while this player is already fullscreen.
                if (player.isIfCurrentIsFullscreen()) {
                    player.getBackButton().setVisibility(View.VISIBLE);
                }
                else {
                    player.getBackButton().setVisibility(View.GONE);
                }
                //直接横屏
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.startWindowFullscreen(getContext(), true, true);
                    }
                });

                TextView textOne = holder.getView(R.id.tag_one);
                TextView textTwo = holder.getView(R.id.tag_two);
                TextView textThree = holder.getView(R.id.tag_three);
                // All tags are hidden first because a recycled row may still show tags from an
                // earlier item.
                textOne.setVisibility(View.GONE);
                textTwo.setVisibility(View.GONE);
                textThree.setVisibility(View.GONE);
                List<NewsBean.Tag> tagNames = data.getTags();
                if (tagNames != null && tagNames.size() > 0) {
                    // At most three tags are used and extras are ignored; the first two always
                    // show, and the third only when it fits after the second.
                    int size = tagNames.size() > 3 ? 3 : tagNames.size();
                    for (int i = 0; i < size; i++) {
                        String tagName = tagNames.get(i).getTagName();
                        switch (i) {
                            case 0:
                                textOne.setText(tagName);
                                textOne.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                textTwo.setText(tagName);
                                textTwo.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                // A width of 0 means the second tag has not been laid out, so its
                                // right edge is unknown and the fit check waits for layout.
                                if (textTwo.getWidth() != 0) {
                                    showTagIfFits(textTwo, textThree, tagName);
                                }
                                else {
                                    showTagWhenLaidOut(textTwo, textThree, tagName);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                else {
                    textOne.setVisibility(View.GONE);
                    textTwo.setVisibility(View.GONE);
                    textThree.setVisibility(View.GONE);
                }
            }

            private void share(NewsBean data, View view) {
                // Asks for storage write permission with request code 1 before opening the share
                // board; on denial only a tips dialog is shown.
                MPermissionUtils.requestPermissions(getActivity(), 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        MShareBoard shareAction = new MShareBoard(
                                getActivity(),
                                data.getID(),
                                data.getTitle(),
                                data.getLogo(),
                                "",
                                4,
                                true);
                        shareAction.showPopupWindow();
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(getContext());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        presenter.loadNews(channelId, page + "");
    }

    //第三个标签在父布局剩余宽度放得下时才显示
    final void showTagIfFits(TextView referenceView, TextView tagView, String tagName) {
        // The free space is the parent's width minus the reference tag's right edge minus an 18 dp
        // margin. Example: a parent of 1000 px, a right edge of 700 px and a 54 px margin leave
        // 246 px, so a 200 px tag shows and a 260 px tag stays GONE.
        int parentWidth = ((LinearLayout) referenceView.getParent()).getWidth();
        int tagStartAt = referenceView.getRight();
        if (parentWidth - tagStartAt - StringUtils.dp2px(getContext(), 18.0F) >= tagView.getPaint().measureText(tagName)) {
            tagView.setText(tagName);
            tagView.setVisibility(View.VISIBLE);
        }
    }

    //等布局完成、宽度确定后再判断
    final void showTagWhenLaidOut(final TextView referenceView, final TextView tagView, final String tagName) {
        referenceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the check run once instead of on every later
                // layout pass.
                referenceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showTagIfFits(referenceView, tagView, tagName);
            }
        });
    }


    public static SmallVideoFragment newInstance(String channelId) {
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.setChannelId(channelId);
        return fragment;
    }

    private void setListeners() {
        loadMask.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadMask.setReloadButtonText("加载中...");
                page = 1;
                presenter.loadNews(channelId, page + "");
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadNews(channelId, page + "");
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page as it is, because page advances only in showNews; a failed
                // load-more therefore retries the same page.
                presenter.loadNews(channelId, page + "");
            }
        });
    }

    private void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Playback is paused when the fragment becomes hidden, but becoming visible again does not
        // resume it.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
        }
    }


    @Override
    public void showLoadError(String errorMsg) {
        // Each state method stops both the refresh and load-more indicators, since either gesture
        // may have started the request.
        refresh.finishLoadMore();
        refresh.finishRefresh();
        loadMask.setErrorText(errorMsg);
        loadMask.setStatus(LoadingLayout.Error);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void showEmptyError(String errorMsg) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
        loadMask.setNoNetworkText(errorMsg);
        // The empty error uses the mask's no-network state, while showNoData uses its empty state.
        loadMask.setStatus(LoadingLayout.No_Network);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void showNoData(String errorMsg) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
        loadMask.setEmptyText(errorMsg);
        loadMask.setStatus(LoadingLayout.Empty);
        loadMask.setReloadButtonText("点击重试~~");
    }

    public boolean isVideoFullscreen() {
        // backFromWindowFull also leaves window fullscreen when a player is in it, so true means a
        // fullscreen player was closed.
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }

    @Override
    public void showToast(String msg) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
        Toasty.normal(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNews(List<NewsBean> newsList, boolean more) {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        loadMask.setStatus(LoadingLayout.Success);
        loadMask.setReloadButtonText("点击重试~~");
        // page advances for every delivered page, including the first: after a refresh sends "1",
        // page becomes 2.
        page++;
        // When more is true the rows are appended for load-more; when false they are replaced, as
        // for a first page or a refresh.
        if (more) {
            this.newsList.addAll(newsList);
        }
        else {
            this.newsList.clear();
            this.newsList.addAll(newsList);
        }
        adapter.notifyDataSetChanged();
    }


    public SmallVideoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across calls, so the layout is inflated and bound only once, but
        // initViews and setListeners run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_fragment_smallvideo, container, false);
            ButterKnife.bind(this, rootView);
        }
        initViews();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void showLoadComplete(String msg) {
        // Only stops the indicators; the list, page and mask stay unchanged.
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }
}
