/*
 * Base class for fragments. The subclass builds its view in createView, and the hooks run from
 * onCreateView once the views are bound. Visibility arrives two ways, from onResume when the
 * fragment is not hidden and from onHiddenChanged when it is shown, and both go to
 * dispatchVisible. dispatchVisible runs lazyLoad once per fragment instance and onVisible on every
 * call. onDestroyView calls destroyView, dismisses the loading dialog and unbinds the views.
 */
package com.elledor.webtv.basiclib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elledor.webtv.basiclib.utils.ToastUtils;
import com.elledor.webtv.basiclib.utils.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：createView返回的布局绑定ButterKnife后，依次调用 initView → initData →
 * initListener → loadData；第一次可见时调用lazyLoad，每次可见时调用onVisible。
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private boolean lazyLoaded;
    private LoadingDialog.Builder loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initListener();
        loadData();
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void lazyLoad() {
    }

    protected void destroyView() {
    }

    /**
     * 每次页面可见时调用，默认设置状态栏。
     */
    public void onVisible() {
        initImmersionBar();
    }

    public void initImmersionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped for fragments hidden with hide(), which report their visibility through
        // onHiddenChanged when they are shown again.
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
        // Runs after lazyLoad, so the first onVisible can already see what lazyLoad started.
        onVisible();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built with getActivity, so showLoading needs the fragment to be attached.
            loadingDialog = new LoadingDialog.Builder(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Uses getActivity as the context, so the fragment must be attached when this is called.
        ToastUtils.showShort(getActivity(), msg);
    }

    /**
     * @param type 提示的类别（4：加载更多失败），都以短提示显示
     */
    public void showTypedToast(String msg, int type) {
        showToast(msg);
    }

    @Override
    public void onDestroyView() {
        // destroyView runs before unbind, while the bound view fields are still set.
        destroyView();
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
