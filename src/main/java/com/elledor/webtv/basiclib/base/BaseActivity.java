/*
 * Base class for pages. A subclass supplies the layout id and overrides the empty hooks, which
 * onCreate runs once after the views are bound, so the hooks can use @BindView fields. The class
 * also offers a loading dialog built on first use, toasts and a slot for a retry listener.
 * onDestroy dismisses the dialog and unbinds the views.
 */
package com.elledor.webtv.basiclib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import com.elledor.webtv.basiclib.utils.ToastUtils;
import com.elledor.webtv.basiclib.utils.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类：设置布局，绑定ButterKnife，注入@Autowired参数，再依次调用
 * initImmersionBar → createPresenter → initData → initListener → loadData。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    /**
     * Holds whatever createPresenter returned, which is null unless a subclass overrides it.
     */
    protected BaseIViewPresenter mPresenter;
    private Unbinder unbinder;
    private InputListener inputListener;
    private LoadingDialog.Builder loadingDialog;

    /**
     * 页面的重试回调，由setInputListener注册。
     */
    public interface InputListener {
        void onRetryLoad();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView because it looks up views in the layout that was just
        // set.
        unbinder = ButterKnife.bind(this);
        // The extras reach the @Autowired fields before initData reads them.
        ARouter.getInstance().inject(this);
        mImmersionBar = ImmersionBar.with(this);
        initImmersionBar(mImmersionBar);
        // Created before initData, so initData, initListener and loadData can all use mPresenter.
        mPresenter = createPresenter();
        initData();
        initListener();
        loadData();
    }

    protected abstract int getLayoutId();

    protected BaseIViewPresenter createPresenter() {
        return null;
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void initImmersionBar(ImmersionBar immersionBar) {
    }

    /**
     * 默认状态栏：深色字体，内容不延伸到状态栏下。
     */
    protected void setDefaultImmersionBar() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void showLoading() {
        // The builder is made on the first showLoading and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * @param type 提示的类别（4：加载更多失败），都以短提示显示
     */
    public void showTypedToast(String msg, int type) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still open so it does not stay showing after the page is
        // destroyed.
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
