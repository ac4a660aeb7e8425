/*
 * Tracks whether a tab fragment is really on screen: resume, pause, hide/show and the pager's
 * visibility hint each re-evaluate the state, and subclasses hear only real changes through
 * onVisibleChanged.
 */
package com.elledor.webtv.commonlib.utils.view;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 标签页里的Fragment：页面对用户可见或不可见（恢复/暂停、显示/隐藏、ViewPager切换）时回调onVisibleChanged。
 * rootView由子类创建和保存。
 */
public abstract class ViewPageFragment extends Fragment {
    protected View rootView;
    /**
     * Last reported state; it starts false, so the first check that finds the page visible reports
     * true.
     */
    private boolean visibleToUser;

    /**
     * 可见状态改变时调用，只在状态真正改变时调用一次。
     */
    protected void onVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    private void checkVisible() {
        // Visible only when resumed, not hidden and hinted visible; a hint set before the fragment
        // resumes yields false.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        // Repeated events with no change, such as onPause after the fragment was already hidden,
        // fire no callback.
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibleChanged(visible);
        }
    }
}
