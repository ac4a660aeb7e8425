/*
 * Shows one switch that saves a yes/no preference under the key "adv_switch" and, on each toggle,
 * posts a home-ad refresh event on the event bus so the home screen can reload its ads. The stored
 * value is read once in initData, and it defaults to true when nothing has been saved yet.
 */
package com.elledor.webtv.module_user.setting.individuation;

import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.commonlib.utils.cache.SpfManager;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.elledor.webtv.module_user.R;
import com.elledor.webtv.module_user.R2;

@Route(path = "/users/setting_individuation")
public class IndividuationActivity extends BaseActivity {

    @BindView(R2.id.adv_switch)
    Switch advSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_individuation;
    }

    @Override
    protected void initData() {


        //默认值为true
        advSwitch.setChecked(SpfManager.getInstance(this).getBoolean("adv_switch",true));
        // The listener is attached only after setChecked, so restoring the saved state does not
        // write it back or post a refresh event.
        advSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpfManager.getInstance(IndividuationActivity.this).putBoolean("adv_switch",isChecked);
        //根据设置开关通知首页刷新广告
                BusFactory.getBus().post(new Event.HomeAdvRefresh());
            }
        });

    }

    @Override
    protected BaseIViewPresenter createPresenter() {
        // No presenter is needed; the screen only reads and writes a local preference.
        return null;
    }

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        immersionBar.fullScreen(true).statusBarDarkFont(true).init();

    }

    @Override
    protected void initListener() {

    }

    /**
     * The back button just closes the screen; the preference is already saved on each toggle.
     */
    @OnClick(R2.id.back_btn)
    public void onClick() {
        finish();
    }
}
