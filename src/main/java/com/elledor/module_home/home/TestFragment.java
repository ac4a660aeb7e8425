package com.elledor.module_home.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.elledor.module_home.R;
import com.elledor.webtv.basiclib.base.BaseFragment;

/**
 * A fragment that only inflates home_fragment_test. Each time it becomes visible, it switches the
 * status bar to dark text and makes the layout fit the system windows. All its other lifecycle
 * hooks are empty.
 */
public class TestFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_test, container, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Set in onVisible rather than at creation, so the bar style is applied again whenever the
        // fragment comes back into view.
        ImmersionBar.with(this)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void destroyView() {

    }
}
