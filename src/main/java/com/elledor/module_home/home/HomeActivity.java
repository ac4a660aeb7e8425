/*
 * Once the startup config request has ended, the page asks its presenter to load the config and
 * gets the result through showConfig or showConfigError. showConfig renders one equal-width text
 * tab for each menu title. The page also passes the installed version code to the presenter, and
 * the update check's result comes back through showVersion.
 */
package com.elledor.module_home.home;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.elledor.module_home.R;
import com.elledor.module_home.R2;
import com.elledor.module_home.app.HomeApplication;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;
import com.elledor.webtv.commonlib.utils.ApkUpdateUtils;

/**
 * 首页（启动页）：显示配置里各栏目的标题（纯文字），并检查新版本。
 */
public class HomeActivity extends BaseActivity implements HomeContract.HomeView {
    @BindView(R2.id.tabMenus) LinearLayout tabMenus;
    @BindView(R2.id.configError) TextView configError;

    private HomePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_home;
    }

    @Override
    protected void initImmersionBar(ImmersionBar mImmersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void initData() {
        // Must exist before whenConfigFetched, which may run the callback immediately if the
        // request has already ended.
        presenter = new HomePresenter(this);
        // 配置由启动时的请求存进Hawk，请求结束后再读
        HomeApplication.whenConfigFetched(() -> presenter.loadConfig());
        presenter.checkVersion(CommonUtils.getInstance().getVersionCode(this));
    }

    @Override
    public void showConfig(AppConfigBean appConfigBean) {
        configError.setVisibility(View.GONE);
        // Clears the earlier tabs so that a repeated showConfig does not append a second set.
        tabMenus.removeAllViews();
        for (AppConfigBean.tabMenus menu : appConfigBean.getTabMenus()) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(menu.getTitle());
            // Width 0 with weight 1 gives each tab an equal share of the row, so three menus get a
            // third each.
            tabMenus.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void showConfigError() {
        // Only shows the error view; tabs from an earlier showConfig stay in place.
        configError.setVisibility(View.VISIBLE);
    }

    /**
     * 有新版本时弹出更新对话框；null（没有新版本）时什么也不做。
     */
    @Override
    public void showVersion(VersionBean bean) {
        if (bean != null) {
            ApkUpdateUtils.getInstance(this).update(bean.getData());
        }
    }
}
