/*
 * Shows one news article: a header of text fields above a WebView that renders the article's HTML
 * body, behind a loading mask. initData creates the presenter and puts the mask into its loading
 * state with sharing disabled. loadData then wires the click listeners and asks the presenter to
 * report a hit and fetch the detail. The presenter answers through showDetail, which fills the
 * header, cleans and loads the HTML, or through one of three failure methods that switch the mask.
 * When the page finishes, the mask turns to success and sharing is enabled, while share reads the
 * newsBean that showDetail stored.
 */
package com.elledor.webtv.module_news.news.goodlife.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.cloud.webtv.module_news.R;
import com.elledor.cloud.webtv.module_news.R2;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.basiclib.utils.DateUtils;
import com.elledor.webtv.basiclib.utils.MPermissionUtils;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.commonlib.entity.news.NormalNewsBean;
import com.elledor.webtv.commonlib.utils.MShareBoard;
import com.elledor.webtv.commonlib.utils.action.ActionLogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.weavey.loading.lib.LoadingLayout;

import java.util.Iterator;

import es.dmoral.toasty.Toasty;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

@Route(path = "/news/goodLifeDetail")
public class GoodLifeDetailActivity extends BaseActivity implements GoodLifeDetailContract.GoodLifeDetailView {
    @BindView(R2.id.detailTitle)
    TextView detailTitle;
    @BindView(R2.id.publishdate)
    TextView publishdate;
    @BindView(R2.id.scan)
    TextView scan;
    @BindView(R2.id.summary)
    TextView summary;
    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.shareBtn)
    ImageView shareBtn;
    @BindView(R2.id.webview)
    WebView webview;
    @BindView(R2.id.loadMask)
    LoadingLayout loadMask;
    @BindView(R2.id.infoLayout)
    RelativeLayout infoLayout;
    @BindView(R2.id.publishhouse)
    TextView publishhouse;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.author)
    TextView author;


    /**
     * Filled from the "newsId" intent extra by the companion injector; it keys the hit report,
     * every detail request (including retries) and the share board.
     */
    @Autowired(name = "newsId")
    String newsId;

    /**
     * Stays null until showDetail runs; the share handler checks it and shows a wait toast instead
     * of the share board while it is null.
     */
    NormalNewsBean newsBean;

    /**
     * Built in initData rather than returned from createPresenter, so loadData and retries rely on
     * initData having run first.
     */
    private GoodLifeDetailPresenter presenter;

    /**
     * 手机分辨率自适应图片
     */
    private String scaleImages(String content) {
        // Jsoup wraps the fragment in a full document, and each img is rewritten so it fits the
        // WebView width, e.g. <img src="a" width="800"> becomes <img src="a" width="100%"
        // height="auto">; the whole serialized document is returned.
        Element document = Jsoup.parse(content);
        Iterator<Element> iterator = document.select("img").iterator();
        while (iterator.hasNext()) {
            iterator.next().attr("width", "100%").attr("height", "auto");
        }
        return document.toString();
    }


    private void initViews() {
        loadMask.setStatus(LoadingLayout.Loading);
        // Share stays disabled until MyWebViewClient.onPageFinished, so the share board cannot
        // open before the article has rendered.
        shareBtn.setEnabled(false);
        // The ripple drawable is applied only on API 21 and above; older devices keep the layout's
        // own backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareBtn.setBackgroundResource(R.drawable.news_center_item_ripple);
            back.setBackgroundResource(R.drawable.news_center_item_ripple);
        }
    }

    /**
     * 配置webview
     */
    private void configWebSettings() {
        webview.getSettings().setJavaScriptEnabled(false); // 是否允许执行js
        webview.getSettings().setDefaultTextEncodingName("utf-8"); // 设置编码格式
        // With the wide viewport off and the single-column layout, the page is laid out at screen
        // width, which together with scaleImages keeps text and images from overflowing sideways.
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webview.getSettings().setSavePassword(false); // 是否保存密码
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void onShareClick(View view) {
        // Requests storage write with request code 1; the answer reaches this listener through
        // onRequestPermissionsResult, and a denial shows the tips dialog instead of sharing.
        MPermissionUtils.requestPermissions(GoodLifeDetailActivity.this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (newsBean != null) {
                    new MShareBoard(GoodLifeDetailActivity.this, newsId, newsBean.getTitle(), newsBean.getLogo(), newsBean.getSummary(), 5, true).showPopupWindow();
                } else {
                    Toasty.normal(GoodLifeDetailActivity.this, "请等待信息加载...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionDenied() {
                MPermissionUtils.showTipsDialog(GoodLifeDetailActivity.this);
            }
        });

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Retry only repeats the detail request and does not send a second hit report; the button text
     * is reset by whichever show method answers.
     */
    private void onRetryClick(View view) {
        loadMask.setReloadButtonText("加载中...");
        presenter.loadDetail(newsId);
    }

    private void setListeners() {
        shareBtn.setOnClickListener(this::onShareClick);
        back.setOnClickListener(this::onBackClick);
        loadMask.setOnReloadListener(this::onRetryClick);
    }


    /**
     * WebView加载各种富文本形式
     *
     * @param content 获取到的内容
     */
    private void loadContent(String content) {

        // Settings and the client are applied before loadDataWithBaseURL so that the page-finished
        // callback reaches the mask; the content is loaded with a null base URL and the
        // image-scaled HTML.
        configWebSettings();
        webview.setWebViewClient(new MyWebViewClient());
        //传入一个经过处理后的html代码，也就是字符串
        webview.loadDataWithBaseURL(null, scaleImages(content), "text/html", "utf-8", null);
    }

    /**
     * Ends the loading state when the page finishes, and sends http or https link taps to an
     * external app via ACTION_VIEW, returning true so the WebView itself does not navigate; other
     * schemes get the default handling.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadMask.setStatus(LoadingLayout.Success);
            loadMask.setReloadButtonText("点击重试~~");
            shareBtn.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity_goodlife_detail;
    }

    /**
     * Returns null because this screen keeps its own presenter, created in initData.
     */
    @Override
    protected BaseIViewPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        presenter = new GoodLifeDetailPresenter(this);
        initViews();
    }

    @Override
    public void showDetail(NormalNewsBean newsBean) {
        this.newsBean = newsBean;
        // The title is always set, whereas date, summary, source and author are hidden with GONE
        // when empty so they take no space.
        detailTitle.setText(newsBean.getTitle());
        if (StringUtils.isNotEmpty(this.newsBean.getPublishDate())) {
            publishdate.setVisibility(View.VISIBLE);
            publishdate.setText(DateUtils.formatDate(this.newsBean.getPublishDate()));
        } else {
            publishdate.setVisibility(View.GONE);
        }
        scan.setText(this.newsBean.getHitCount());

        if (StringUtils.isNotEmpty(this.newsBean.getSummary())) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(this.newsBean.getSummary());
        } else {
            summary.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(this.newsBean.getReferName())) {
            publishhouse.setVisibility(View.VISIBLE);
            publishhouse.setText(this.newsBean.getReferName());
        } else {
            publishhouse.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(this.newsBean.getWriter())) {
            author.setVisibility(View.VISIBLE);
            author.setText(this.newsBean.getWriter());
        } else {
            author.setVisibility(View.GONE);
        }

        // String concatenation turns a null content into the text "null" inside the body.
        String data = "<html><head></head><body>" + this.newsBean.getContent() + "</body></html>";
        // 去掉播放器代码片段
        if (data.indexOf("<!--PLAYERCODESTART-->") != -1) {
            // The cut runs from the start marker through the end of the end marker, whose length
            // is 20 characters, and it assumes the end marker follows the start. For example,
            // "<body>A<!--PLAYERCODESTART-->x<!--PLAYERCODEEND-->B" becomes "<body>AB", and every
            // identical copy of that block is removed as well.
            String oldStyle = data.substring(data.indexOf("<!--PLAYERCODESTART-->"), data.indexOf("<!--PLAYERCODEEND-->") + 20);
            data = data.replace(oldStyle, "");
        }

        loadContent(data);
    }

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void loadData() {
        // Listeners are attached here, after initViews has put the mask into the loading state;
        // the hit report and the detail request are both asynchronous and return through the
        // presenter.
        setListeners();
        presenter.reportHit(newsId);
        presenter.loadDetail(newsId);
    }

    @Override
    public void showFailure(String errorMessage) {
        // The three failure methods differ only in which mask text and status they set: error
        // here, no-network in showError and empty in showEmpty. Each one restores the retry text
        // that onRetryClick replaced with the loading text.
        loadMask.setErrorText(errorMessage);
        loadMask.setStatus(LoadingLayout.Error);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void showError(String errorMessage) {
        loadMask.setNoNetworkText(errorMessage);
        loadMask.setStatus(LoadingLayout.No_Network);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    public void showEmpty(String errorMessage) {
        loadMask.setEmptyText(errorMessage);
        loadMask.setStatus(LoadingLayout.Empty);
        loadMask.setReloadButtonText("点击重试~~");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can complete share flows that it launched
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only if the bound view exists, which frees its resources when
        // the screen closes.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none does the
        // activity handle back itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // On API 23 and above the WebView is reloaded each time the screen pauses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webview != null) {
            webview.reload();
        }
        // The page names match those in onResume, so each analytics page start is paired with its
        // end.
        MobclickAgent.onPageEnd("新趣汇详情");
        MobclickAgent.onPause(this);

        ActionLogUtils.getInstance().onPageEnd(this,"goodLifeDetail");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils, which calls the grant or deny branch of the
        // listener registered in onShareClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新趣汇详情");
        MobclickAgent.onResume(this);

        ActionLogUtils.getInstance().onPageStart(this,"goodLifeDetail");
    }
}
