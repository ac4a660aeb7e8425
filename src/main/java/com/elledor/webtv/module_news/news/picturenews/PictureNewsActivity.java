/*
 * Shows a picture news item as a swipeable gallery of zoomable photos, with a caption panel and an
 * action bar for collecting, commenting and sharing. initData reads the "id" and "section" intent
 * extras and builds a PictureNewsPresenter. loadData wires the listeners and asks the presenter to
 * record a view and load the item; the result comes back through showPicture or one of the status
 * callbacks. The isActionEnabled flag lets only one collect or cancel request run at a time.
 * Statistics records are sent only for two site ids: once when the item is shown, and once in
 * onDestroy with the seconds elapsed since onCreate.
 */
package com.elledor.webtv.module_news.news.picturenews;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.ninegrid.preview.HackyViewPager;
import com.elledor.cloud.webtv.module_news.R;
import com.elledor.cloud.webtv.module_news.R2;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.basiclib.utils.DateUtils;
import com.elledor.webtv.basiclib.utils.MPermissionUtils;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.basiclib.utils.dialog.LoadingDialog;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.PictureBean;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.MShareBoard;
import com.elledor.webtv.commonlib.utils.action.ActionLogUtils;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.commonlib.utils.view.editbar.EditBar;
import com.elledor.webtv.commonlib.utils.view.editbar.EditBarOnClickListenerImpl;
import com.elledor.webtv.commonlib.utils.view.imagebrowser.ZoomOutPageTransformer;
import com.elledor.webtv.module_news.utils.view.bottomview.TestBottomLayout;
import com.cynovel.statistics.StatisticsCore;
import com.cynovel.statistics.models.STCollectParam;
import com.cynovel.statistics.models.STSourceVisitParam;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.weavey.loading.lib.LoadingLayout;

import es.dmoral.toasty.Toasty;

import uk.co.senab.photoview.PhotoView;

/**
 * Registered under the route "/news/picture". Callers pass the item id in the "id" extra and the
 * section in the "section" extra.
 */
@Route(path = "/news/picture")
public class PictureNewsActivity extends BaseActivity implements PictureNewsContract.PictureNewsView, BaseActivity.InputListener {

    @BindView(R2.id.load_mask)
    LoadingLayout loadMask;
    @BindView(R2.id.editbar)
    EditBar editbar;
    @BindView(R2.id.viewPager)
    HackyViewPager viewPager;
    @BindView(R2.id.bottom_layout)
    TestBottomLayout bottomLayout;
    @BindView(R2.id.activity_main)
    LinearLayout activityMain;
    private PictureBean pictureBean;

    private SamplePagerAdapter pagerAdapter;
    /**
     * Taken from the loaded bean's iscollect field, and passed to the edit bar so its collect
     * button starts in the right state.
     */
    private boolean isCollected;
    private LoadingDialog.Builder loadingDialog;
    private RequestOptions requestOptions;
    private PictureNewsPresenter presenter;
    @BindView(R2.id.nes_toolbar)
    LinearLayout mNesToolBar;
    /**
     * Flipped by each photo tap in SamplePagerAdapter.toggleFullScreen; false means the status
     * bar, toolbar and caption panel are visible.
     */
    boolean isFullScreen = false;
    String newsId,sectionId;

    /**
     * Set in onCreate. recordVisitStat("1") subtracts it to get the visit length.
     */
    private long startTime;


    /**
     * Sends a collect statistic only when the site id is 148 or 227 and the item has loaded. It is
     * tagged with source type "4"; the operation flag is true after a collect and false after a
     * cancel.
     */
    private void recordCollectStat(boolean isCollect) {
        if (CommonUtils.getInstance().getSiteId() == 148 || CommonUtils.getInstance().getSiteId() == 227){
            if (pictureBean != null){
                STCollectParam collectParam = new STCollectParam();
                collectParam.setSourceId(pictureBean.getID());
                collectParam.setSourceName(pictureBean.getTitle());
                collectParam.setSourceType("4");
                collectParam.setUserId(CommonUtils.getInstance().getUserName());
                collectParam.setOperationType(isCollect);
                StatisticsCore.record(collectParam);
            }
        }
    }

    @Override
    protected BaseIViewPresenter createPresenter() {
        // The base-class presenter hook is not used here; this activity keeps its own
        // PictureNewsPresenter in the presenter field, created in initData.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity_news_picture;
    }

    @Override
    public void onRetryLoad() {

    }

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
    }

    /**
     * Guards collect taps: it is cleared when a request starts and set again by the login-error
     * and not-logged-in branches and by each collect or cancel result callback below.
     */
    private boolean isActionEnabled = true;


    @Override
    protected void initData() {
        presenter = new PictureNewsPresenter(this);
        // newsId is the key sent with every presenter call in this class; sectionId is used only
        // when opening comments.
        newsId = getIntent().getStringExtra("id");
        sectionId = getIntent().getStringExtra("section");
        initViews();
    }

    private void initViews() {

        setInputListener(this);

        // Blanks the caption panel until showPicture fills it with the loaded item.
        bottomLayout.setTitle("");
        bottomLayout.setDate("");
        bottomLayout.setSource("");
        bottomLayout.setScan("");

        // The edit bar's text input is disabled, so only its action buttons are used on this
        // screen.
        editbar.setInputEnabled(false).setShareIcon(R.drawable.share_more_icon);

        // Shared by every page the adapter creates: a placeholder while an image loads, an error
        // image if the load fails, and high request priority.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.cover_normal_default)
                .error(R.drawable.cover_error_large_default)
                .priority(Priority.HIGH);
        // This dialog is shown while a collect or cancel request runs, and is dismissed by each
        // result callback and by hideLoading.
        loadingDialog = new LoadingDialog.Builder(this);
        loadingDialog.setTitle("请稍等...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCancelOutside(true);

    }

    @Override
    protected void loadData() {
        initListeners();
        presenter.recordNewsView(newsId);
        presenter.loadPictureNews(newsId);

    }


    /**
     * Swaps the reload button label for a loading label and requests the item again; showPicture
     * or a status callback then replaces the mask state.
     */
    private void reloadData(View v) {
        loadMask.setReloadButtonText("加载中...");
        presenter.loadPictureNews(newsId);

    }

    private void initListeners() {
        // The mask starts in the Loading state; showPicture moves it to Success, and the error,
        // empty and no-network callbacks move it to their own states.
        loadMask.setStatus(LoadingLayout.Loading);
        loadMask.setOnReloadListener(view -> {
            reloadData(view);
        });

        editbar.setEditBarOnClickListener(new EditBarOnClickListenerImpl() {
            @Override
            public void onCollectClick(boolean isCollect) {
                // A second tap while a request is pending is ignored, because the flag stays false
                // until a callback restores it.
                if (isActionEnabled){
                    isActionEnabled = false;
                    loadingDialog.show();
                    // When the user is logged in, isCollect chooses between adding and cancelling.
                    // The dialog stays up until the presenter reports back. When the user is not
                    // logged in, the login screen opens and the guard is released.
                    CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
                        @Override
                        public void onError(String error) {
                            loadingDialog.dismiss();
                            isActionEnabled = true;
                        }

                        @Override
                        public void onResult(boolean isLoginSuccess) {
                            if(isLoginSuccess){
                                if (isCollect) {
                                    presenter.addCollect(newsId);
                                } else {
                                    presenter.cancelCollect(newsId);
                                }
                            }else {
                                loadingDialog.dismiss();
                                RouterManager.routerLogin(PictureNewsActivity.this, 0);
                                isActionEnabled = true;
                            }
                        }
                    });
                }
            }

            @Override
            public void onCommentClick() {

                // Reads the title from pictureBean, so this relies on showPicture having stored
                // the loaded item.
                Bundle bundle = new Bundle();
                bundle.putString("title",pictureBean.getTitle());
                bundle.putString("sectionId",sectionId);
                bundle.putString("id",newsId);
                RouterManager.routerWithBundle("/news/comment",bundle);

            }

            @Override
            public void onShareClick() {
                // Sharing first asks for external storage write permission, with request code 1;
                // the result reaches this listener through onRequestPermissionsResult.
                MPermissionUtils.requestPermissions(PictureNewsActivity.this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The first image's file path becomes the share image, or "" when
                                // that path is null; the title and summary come from the loaded
                                // item.
                                MShareBoard mShareBoard = new MShareBoard(PictureNewsActivity.this,newsId,pictureBean.getTitle(),pictureBean.getContent().get(0).getFilepath()==null?"":pictureBean.getContent().get(0).getFilepath(),pictureBean.getSummary(),2,true);
                                mShareBoard.showPopupWindow();
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(PictureNewsActivity.this);
                            }
                        });

            }

            @Override
            public void onLikeClick() {

            }
        });
        loadingDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }



    /**
     * Dismisses the dialog, shows the server message in a toast, marks the bar collected, releases
     * the guard, then records the collect statistic.
     */
    @Override
    public void onCollectSuccess(String collect) {
        loadingDialog.dismiss();
        Toasty.normal(this, collect, Toast.LENGTH_SHORT).show();

        editbar.setCollected(true);
        isActionEnabled = true;
        recordCollectStat(true);
    }

    @Override
    public void onCollectFailed(String collect) {
        loadingDialog.dismiss();
        Toasty.normal(this, collect, Toast.LENGTH_SHORT).show();

        isActionEnabled = true;
    }

    /**
     * Unlike the add path, a successful cancel also posts Event.CollectMessage(false) on the event
     * bus before the guard is released.
     */
    @Override
    public void onCancelCollectSuccess() {
        loadingDialog.dismiss();
        editbar.setCollected(false);

        BusFactory.getBus().post(new Event.CollectMessage(false));
        isActionEnabled = true;
        recordCollectStat(false);
    }

    @Override
    public void onCancelCollectFailed(String cancel) {
        loadingDialog.dismiss();
        Toasty.normal(this, cancel, Toast.LENGTH_SHORT).show();

        isActionEnabled = true;
    }

    @Override
    public void showPicture(PictureBean bean) {
        loadMask.setStatus(LoadingLayout.Success);
        loadMask.setReloadButtonText("点击重试~~");



        this.pictureBean = bean;
        recordVisitStat("0");
        // Collected only when iscollect is exactly "1"; null, "" or "0" all give false.
        isCollected = StringUtils.isNotEmpty(pictureBean.getIscollect()) && "1".equals(pictureBean.getIscollect());
        editbar.setCollected(isCollected);
        pagerAdapter = new SamplePagerAdapter(pictureBean);
        viewPager.setAdapter(pagerAdapter);
        bottomLayout.setTitle(pictureBean.getTitle());
        bottomLayout.setAuthor(pictureBean.getWriter());
        bottomLayout.setDate(DateUtils.formatDate(pictureBean.getPublishDate()));
        bottomLayout.setSource(pictureBean.getReferName());
        try {

            // The view count shows only when a nonzero threshold is set and the item's count
            // reaches it. For example, threshold "100" with count "250" shows the formatted count,
            // "50" shows nothing, and threshold "0" always hides it. A value that is not a number
            // throws, is caught below, and leaves the label as it was.
            String thresholdText = CommonUtils.getInstance().getHitCountThreshold();
            int threshold = Integer.parseInt(thresholdText);

            if (threshold == 0) {
                bottomLayout.setScan("");
            } else {
                if (StringUtils.isEmpty(pictureBean.getHitCount())) {
                    bottomLayout.setScan("");
                } else {
                    int hitCount = Integer.parseInt(pictureBean.getHitCount());
                    if (hitCount >= threshold) {
                        bottomLayout.setScan(StringUtils.formatCount(pictureBean.getHitCount() + ""));
                    } else {
                        bottomLayout.setScan("");
                    }
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
        // The page label starts at "1/N", where N is the number of images; five images give "1/5".
        bottomLayout.setPage("1/" + pictureBean.getContent().size());
        if (pictureBean.getContent() != null && pictureBean.getContent().size() > 0) {
            bottomLayout.setContent(pictureBean.getContent().get(0).getInfo());
        }
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
        // On every page change, the caption is rebuilt for the selected image. Page index i shows
        // (i+1)/N, so index 2 of 5 gives "3/5". The date here is formatted with formatDateTime
        // rather than formatDate, and the same threshold rule as above decides the view-count
        // label.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                bottomLayout.setTitle(pictureBean.getTitle());
                bottomLayout.setContent(pictureBean.getContent().get(i).getInfo());
                bottomLayout.setPage((i + 1) + "/" + pictureBean.getContent().size());
                bottomLayout.setDate(DateUtils.formatDateTime(pictureBean.getPublishDate()));
                bottomLayout.setSource(pictureBean.getReferName());
                bottomLayout.setAuthor(pictureBean.getWriter());
                try {

                    String thresholdText = CommonUtils.getInstance().getHitCountThreshold();
                    int threshold = Integer.parseInt(thresholdText);
                    if (threshold == 0) {
                        bottomLayout.setScan("");
                    } else {
                        if (StringUtils.isEmpty(pictureBean.getHitCount())) {
                            bottomLayout.setScan("");
                        } else {
                            int hitCount = Integer.parseInt(pictureBean.getHitCount());
                            if (hitCount >= threshold) {
                                bottomLayout.setScan(StringUtils.formatCount(pictureBean.getHitCount() + ""));
                            } else {
                                bottomLayout.setScan("");
                            }
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void showError(String error) {
        loadMask.setErrorText(error);
        loadMask.setStatus(LoadingLayout.Error);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void setupEditBar() {
        editbar.bindActivity(this);
    }

    /**
     * The empty message is shown through the mask's No_Network state, while showNoNetwork below
     * uses the Empty state; both reset the reload button label.
     */
    @Override
    public void showEmpty(String empty) {
        loadMask.setNoNetworkText(empty);
        loadMask.setStatus(LoadingLayout.No_Network);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void showNoNetwork(String netWork) {
        loadMask.setEmptyText(netWork);
        loadMask.setStatus(LoadingLayout.Empty);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("图片新闻详情");
        MobclickAgent.onPause(this);

        ActionLogUtils.getInstance().onPageEnd(this,"newsDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("图片新闻详情");
        MobclickAgent.onResume(this);
        ActionLogUtils.getInstance().onPageStart(this,"newsDetail");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The visit timer starts here, and the photo theme is applied after the base onCreate has
        // run.
        startTime = System.currentTimeMillis();
        setTheme(R.style.PhotoBackTheme);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the closing visit record, with the elapsed time, only if an item was loaded and
        // the site id matches.
        recordVisitStat("1");
    }

    /**
     * Action "0" marks an opening and is sent with a length of 0. Any other action sends the whole
     * seconds since onCreate, using integer division; 95,400 ms gives 95.
     */
    private void recordVisitStat(String type) {
        if ((CommonUtils.getInstance().getSiteId() == 148 || CommonUtils.getInstance().getSiteId() == 227) && pictureBean != null){
            STSourceVisitParam visitParam = new STSourceVisitParam();
            visitParam.setSourceId(pictureBean.getID());
            visitParam.setSourceName(pictureBean.getTitle());
            visitParam.setUserId(CommonUtils.getInstance().getUserName());
            visitParam.setSourceType("4");
            visitParam.setSourceTag(pictureBean.getReferName());
            visitParam.setSummary(pictureBean.getSummary());
            visitParam.setAction(type);
            if (type.equals("0")) {
                visitParam.setTimeLength(0L);
            } else {
                visitParam.setTimeLength((System.currentTimeMillis() - startTime) / 1000);
            }
            StatisticsCore.record(visitParam);
        }
    }

    /**
     * Creates one zoomable PhotoView per content entry of the item it was built with; the page
     * count is that list's size.
     */
    class SamplePagerAdapter extends PagerAdapter {


        private final PictureBean pictureBean;

        public SamplePagerAdapter(PictureBean bean) {
            this.pictureBean = bean;
        }


        @Override
        public int getCount() {
            return pictureBean.getContent().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            Glide.with(PictureNewsActivity.this).load(pictureBean.getContent().get(position).getFilepath())
                    .apply(requestOptions).into(photoView);
            photoView.setOnPhotoTapListener((view, x, y) -> toggleFullScreen(view, x, y));
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        /**
         * Entering full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and hides the
         * caption panel and the toolbar. Leaving clears both flags and shows them again, and the
         * state flag flips at the end either way.
         */
        private void toggleFullScreen(View view, float x, float y) {
            if (!isFullScreen) {
                // 隐藏状态栏
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 隐藏按钮
                bottomLayout.setVisibility(View.INVISIBLE);
                mNesToolBar.setVisibility(View.INVISIBLE);
            } else {
                // 恢复状态栏
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // 显示隐藏的按钮
                bottomLayout.setVisibility(View.VISIBLE);
                mNesToolBar.setVisibility(View.VISIBLE);
            }

            isFullScreen = !isFullScreen; // 切换全屏状态

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since that view is also the page's
            // key object.
            container.removeView((View) object);
        }
    }
}
