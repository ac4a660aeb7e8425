/*
 * Runs the settings screen. On startup it fills the rows from stored preferences, the cached app
 * config, the installed package version and the Glide cache size. It then wires click, switch,
 * seek-bar and popup listeners that write to SpfManager, to system settings or to router routes.
 * Login state is read from stored values at start and then kept in step through LoginMessage
 * events on the bus, which the activity registers for in initContent and leaves in onDestroy.
 * Clearing the cache shows a loading dialog, and a delayed handler message refreshes the size
 * label and closes that dialog. Logout clears stored credentials and user fields, broadcasts the
 * change, closes the chat client and finishes.
 */
package com.elledor.webtv.module_user.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leancloud.chatkit.LCChatKit;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.library.OnPopupItemClickListener;
import com.library.PopupView;
import com.orhanobut.hawk.Hawk;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.basiclib.utils.ToastUtils;
import com.elledor.webtv.basiclib.utils.dialog.CommonDialog;
import com.elledor.webtv.basiclib.utils.dialog.LoadingDialog;
import com.elledor.webtv.basiclib.utils.glide.GlideCacheUtils;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.basiclib.utils.network.request.GetRequest;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.ApkUpdateUtils;
import com.elledor.webtv.commonlib.utils.UpdateAPK;
import com.elledor.webtv.commonlib.utils.action.ActionLogUtils;
import com.elledor.webtv.commonlib.utils.cache.SpfManager;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.elledor.webtv.commonlib.utils.push.PushTools;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.module_user.R;
import com.elledor.webtv.module_user.R2;
import com.cynovel.statistics.StatisticsCore;
import com.cynovel.statistics.models.STLoginParam;
import com.umeng.analytics.MobclickAgent;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 系统设置
 */
@Route(path = "/users/setting")
public class SettingActivity extends BaseActivity {


    /**
     * Shown and hidden together with the logout button; a click routes to the account-cancel tip
     * page.
     */
    @BindView(R2.id.tv_cancel)
    TextView cancel;


    @BindView(R2.id.clear)
    RelativeLayout clear;

    @BindView(R2.id.unlogin)
    Button unlogin;
    @BindView(R2.id.shield_list)
    RelativeLayout shieldList;

    @BindView(R2.id.user_setting_text)
    TextView userSettingText;

    @BindView(R2.id.user_my_privacy)
    RelativeLayout user_my_privacy;

    /**
     * Shows the Glide cache size; hidden at start when the size string is empty, and rewritten by
     * the handler after clearing.
     */
    @BindView(R2.id.cache_size)
    TextView cacheSize;
    @BindView(R2.id.wifi_load)
    Switch wifiload;
    @BindView(R2.id.brightness)
    SeekBar brightness;

    @BindView(R2.id.versionName)
    TextView mVersionName;

    @BindView(R2.id.check_version)
    RelativeLayout check_version;

    /**
     * Marker made visible when the cached version bean's code is higher than the installed
     * versionCode.
     */
    @BindView(R2.id.checkout_new)
    TextView checkoutNew;
    /**
     * Built in initContent; its listener toasts messages and stores each checked version bean in
     * CommonUtils under "versionBean".
     */
    private UpdateAPK updateApk;
    /**
     * Font-size selector whose position is stored as "fontSize" (default 2).
     */
    @BindView(R2.id.popup)
    PopupView popup;
    @BindView(R2.id.view_about)
    View dividerAbout;
    @BindView(R2.id.about_us)
    RelativeLayout aboutUs;
    /**
     * Installed version code, read from PackageInfo in initContent and compared against the cached
     * version bean.
     */
    private int versionCode;
    /**
     * Cleared on the first touch of the brightness bar, so the write-permission prompt can appear
     * at most once per activity instance.
     */
    private boolean firstTouch = true; // 判断是否第一次拖动
    @BindView(R2.id.user_my_home)
    RelativeLayout user_my_home;
    @BindView(R2.id.back_btn)
    ImageView backBtn;
    /**
     * Created in initContent; shown when cache clearing starts and dismissed by MyHandler when
     * message 0 arrives.
     */
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Holds the activity only through a weak reference, so a pending delayed message does not keep
     * the activity alive; its queue is emptied in onDestroy.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Set when any configured tab menu has type id 17; it decides whether the shield-list row is
     * shown.
     */
    private boolean hasShieldTab;

    /**
     * Handles the delayed message sent after cache clearing and updates this activity's views on
     * the main thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SettingActivity> activityRef;

        public MyHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SettingActivity activity = activityRef.get();

            // Message 0 is the only one sent (from onClearCacheConfirmed, 1500 ms after clearing
            // starts). It rereads the cache size, writes "0" when the size string is empty, and
            // closes the loading dialog.
            if (msg.what == 0) {
                if (StringUtils.isEmpty(GlideCacheUtils.getInstance().getCacheSize(activity))) {
                    activity.cacheSize.setText("缓存大小：0");
                } else {
                    activity.cacheSize.setText("缓存大小：" + GlideCacheUtils.getInstance().getCacheSize(activity));
                }
                activity.loadingBuilder.dismiss();
            }
        }
    }

    @Override
    protected BaseIViewPresenter createPresenter() {
        // No presenter: this screen calls its utilities directly.
        return null;
    }


    @Override
    protected void initImmersionBar(ImmersionBar mImmersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_setting;
    }

    @Override
    protected void initData() {
        initContent();
    }

    @Override
    protected void initListener() {
        bindViewListeners();
    }

    /**
     * Runs on the main thread for each LoginMessage posted on the bus, including the one posted by
     * this activity's own logout; a null message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Event.LoginMessage message) {
        if (message != null) {
            if (message.isLogin()) {
                //登录了
                unlogin.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else {
                //没有登录
                unlogin.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化界面内容
     */
    private void initContent() {
        // Must happen before any LoginMessage is posted for getMessage to receive it; paired with
        // unregister in onDestroy.
        BusFactory.getBus().register(this);
        updateApk = new UpdateAPK(this, true)
                .setOnStateListener(new UpdateAPK.OnStateListener() {
                    @Override
                    public void onMessage(String message) {
                        Toasty.normal(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVersionChecked(VersionBean.DataBean versionBean) {
                        CommonUtils.getInstance().setValue("versionBean", versionBean);
                    }
                });
        // The about-us row and its divider are made visible only for site id 189; for other sites
        // they keep the layout's default visibility.
        if (CommonUtils.getInstance().getSiteId() == 189) {
            aboutUs.setVisibility(View.VISIBLE);
            dividerAbout.setVisibility(View.VISIBLE);
        }

        // Outside touches cannot cancel the dialog, so it stays until the handler dismisses it.
        loadingBuilder = new LoadingDialog.Builder(this);
        loadingBuilder.setTitle("清理中...");
        loadingBuilder.setCancelOutside(false);
        loadingBuilder.setShowMessage(true);
        // Expects the app config to be stored in Hawk under "config"; a missing entry or a null
        // tab list throws NullPointerException here.
        List<AppConfigBean.tabMenus> tabMenus = ((AppConfigBean) Hawk.get("config")).getTabMenus();
        // Any match is enough. For tab type ids [1, 17, 3], hasShieldTab becomes true at index 1
        // and the row is shown.
        for (int i = 0; i < tabMenus.size(); i++) {
            if (tabMenus.get(i).getTypeId() == 17) {
                hasShieldTab = true;
            }
        }
        if (hasShieldTab) {
            shieldList.setVisibility(View.VISIBLE);
        } else {
            shieldList.setVisibility(View.GONE);
        }

        // API21以上设置水波纹特效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clear.setBackgroundResource(R.drawable.center_item_ripple);
            shieldList.setBackgroundResource(R.drawable.center_item_ripple);
            user_my_home.setBackgroundResource(R.drawable.center_item_ripple);
            check_version.setBackgroundResource(R.drawable.center_item_ripple);
            user_my_privacy.setBackgroundResource(R.drawable.center_item_ripple);
        }
        // The size is queried twice, once for the emptiness check and once for the label text.
        if (StringUtils.isEmpty(GlideCacheUtils.getInstance().getCacheSize(this))) {
            cacheSize.setVisibility(View.GONE);
        } else {
            cacheSize.setText("缓存大小：" + GlideCacheUtils.getInstance().getCacheSize(this));
        }
        //判断用户是否登录
        if (StringUtils.isNotEmpty(CommonUtils.getInstance().getUserName()) && Hawk.contains("login")) {
            // Both a non-empty user name and a stored "login" entry are required; logout clears
            // both, so either one missing hides logout and cancel.
            unlogin.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        } else {
            unlogin.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            mVersionName.setText("当前版本V" + version);
            // For example, installed code 40 and cached code 42 make the new-version marker
            // visible; with equal codes, or no cached bean, it keeps its layout state.
            versionCode = packInfo.versionCode;
            VersionBean.DataBean versionInfo = CommonUtils.getInstance().getVersionBean();
            if (versionInfo != null) {
                int code = versionInfo.getCode();
                if (versionCode < code) {
                    checkoutNew.setVisibility(View.VISIBLE);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version label and versionCode keep their defaults, and the
            // new-version check is skipped.
            e.printStackTrace();
        }
        //设置亮度默认的值
        brightness.setProgress(getScreenBrightness());
        // The switch starts from "noPicture" (default false) and the popup from "fontSize"
        // (default 2), matching what their listeners store.
        wifiload.setChecked(SpfManager.getInstance(this).getBoolean("noPicture", false));
        popup.setPostion(SpfManager.getInstance(this).getInt("fontSize", 2));
    }

    /**
     * 绑定界面监听器
     */
    private void bindViewListeners() {
        // Each listener forwards to a private handler method below, which keeps the logic out of
        // the lambdas.
        clear.setOnClickListener(v -> {
            showClearCacheDialog(v);
        });
        shieldList.setOnClickListener((v) -> {
            openShieldList(v);
        });
        backBtn.setOnClickListener(v -> {
            onBackClick(v);
        });
        unlogin.setOnClickListener(v -> {
            showLogoutDialog(v);
        });
        wifiload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onWifiLoadChanged(buttonView, isChecked);
        });
        // The return value decides whether the touch is consumed: true only on the first
        // ACTION_DOWN when write permission is missing, so the bar does not move while the prompt
        // is shown.
        brightness.setOnTouchListener((v, event) -> {
            return onBrightnessTouch(v, event);
        });
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Automatic brightness is switched to manual first, because a stored manual level
                // does not apply while automatic mode is on.
                if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                // fromUser is not checked, so any progress change, whether set in code or dragged,
                // is applied to the window and written to system settings.
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Only the selected position is stored; the margin and the item text are ignored.
        popup.setOnItemClickListener(new OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position, int LeftMargin, String content) {
                SpfManager.getInstance(SettingActivity.this).putInt("fontSize", position);
            }
        });
        cancel.setOnClickListener(v -> {
            RouterManager.router("/users/userCancelTip");
        });
    }


    /**
     * Needed only on API 23 and above, where WRITE_SETTINGS must be granted by the user on this
     * system page for the app's own package.
     */
    private void openWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns the raw system brightness, or 0 when the setting cannot be read; the exception is
     * dropped.
     */
    private int getScreenBrightness() {
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System.getInt(
                    getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return screenBrightness;
    }

    private void setScreenBrightness(int value) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window brightness is a 0 to 1 fraction, so the value is scaled from a 0 to 255 range:
        // 128 becomes about 0.502.
        lp.screenBrightness = value * (1.0f / 255);
        window.setAttributes(lp);
        // Without WRITE_SETTINGS, putInt throws SecurityException; it is caught here, so only this
        // window's brightness changes.
        try {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
            // Tells observers of the screen_brightness URI that the value changed.
            getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on failure, which equals SCREEN_BRIGHTNESS_MODE_MANUAL, so an unreadable mode is
     * treated as manual and no switch is attempted.
     */
    private int getBrightnessMode() {
        int brightnessMode = 0;
        try {
            brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightnessMode;
    }


    private void setBrightnessMode(int mode) {
        try {
            android.provider.Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binds these seven ids. The annotation uses R2 ids and the comparisons use R ids,
     * as ButterKnife requires in library modules.
     */
    @OnClick({R2.id.check_version, R2.id.user_my_home, R2.id.user_my_privacy, R2.id.user_rule, R2.id.sdk_list, R2.id.individuation, R2.id.about_us})
    public void onClick(View view) {
        // Asks the server for the current version for this site. A higher server code starts
        // ApkUpdateUtils.update; an equal or lower code shows an up-to-date toast. A null bean or
        // data, or a request error, does nothing visible.
        if (view.getId() == R.id.check_version) {
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                // Captured as final so the callback can compare against it.
                final int localVersionCode = packInfo.versionCode;
                GetRequest getRequest = EasyHttp.get(CommonUtils.getInstance().getBaseUrl() + "App_Config/version/check");
                getRequest.params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                VersionBean bean = new Gson().fromJson(result, VersionBean.class);
                                if (bean != null && bean.getData() != null) {
                                    if (localVersionCode < bean.getData().getCode()) {
                                        ApkUpdateUtils.getInstance(SettingActivity.this).update(bean.getData());
                                    } else {
                                        ToastUtils.showShort(SettingActivity.this, "当前已经是最新版本了！");
                                    }
                                }
                            }

                            @Override
                            public void onError(ApiException exception) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.user_my_home) {
            // A failed check and a not-logged-in result are handled the same way: toast, then
            // route to login with 0.
            CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
                @Override
                public void onError(String error) {
                    Toasty.normal(SettingActivity.this, "尚未登录或登录已失效！", Toast.LENGTH_SHORT).show();
                    RouterManager.routerLogin(SettingActivity.this, 0);
                }

                @Override
                public void onResult(boolean isLogin) {
                    if (isLogin) {
                        RouterManager.router("/users/userInfo");
                    } else {
                        Toasty.normal(SettingActivity.this, "尚未登录或登录已失效！", Toast.LENGTH_SHORT).show();
                        RouterManager.routerLogin(SettingActivity.this, 0);
                    }
                }
            });
        } else if (view.getId() == R.id.user_my_privacy) {
            // The four web-page rows all open the same route with a title, a URL and sharing
            // turned off; only the title and URL differ.
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私条款");
            bundle.putString("url", CommonUtils.getInstance().getPrivacyUrl());
            bundle.putBoolean("hasShare", false);
            RouterManager.routerWithBundle("/adv/advDetail", bundle);
        } else if (view.getId() == R.id.user_rule) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("url", "http://vod.portal.example/customerUse.html");
            bundle.putBoolean("hasShare", false);
            RouterManager.routerWithBundle("/adv/advDetail", bundle);
        } else if (view.getId() == R.id.sdk_list) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "第三方SDK列表");
            bundle.putString("url", CommonUtils.getInstance().getSdkListUrl());
            bundle.putBoolean("hasShare", false);
            RouterManager.routerWithBundle("/adv/advDetail", bundle);
        } else if (view.getId() == R.id.individuation) {
            RouterManager.router("/users/setting_individuation");
        } else if (view.getId() == R.id.about_us) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "关于我们");
            bundle.putString("url", "http://www.portal.example/aboutUs/index.html");
            bundle.putBoolean("hasShare", false);
            RouterManager.routerWithBundle("/adv/advDetail", bundle);
        }
    }

    /**
     * When checked, "noPicture" becomes true, the value read back in initContent.
     */
    private void onWifiLoadChanged(CompoundButton buttonView, boolean isChecked) {
        //设置是否加载图片
        SpfManager.getInstance(SettingActivity.this).putBoolean("noPicture", isChecked);
    }

    private void onBackClick(View view) {
        //关闭页面
        finish();
    }

    /**
     * Logout runs only from the positive button; the negative button passes no listener.
     */
    private void showLogoutDialog(View view) {
        new CommonDialog.Builder(SettingActivity.this)
                .setTitle("注销", R.color.global_black_lv1)
                .setMessage("确定要退出该账号！", R.color.global_black_lv2)
                .setPositiveButton("确定", view1 -> {
                    logout(view1);
                }, R.color.global_base)
                .setNegativeButton("取消", null, R.color.global_gray_lv2)
                .show();
    }

    /**
     * The statistics record is written first because it reads the user name, which the steps below
     * blank out.
     */
    private void logout(View view) {
        STLoginParam param = new STLoginParam();
        param.setUserId(CommonUtils.getInstance().getUserName());
        param.setOperateType(0);
        StatisticsCore.record(param);
        // 删除账号
        if (Hawk.contains("token")) {
            Hawk.delete("token");
        }
        if (Hawk.contains("login")) {
            Hawk.delete("login");
        }
        // User fields are overwritten with empty strings rather than removed.
        CommonUtils.getInstance().setValue("nickName", "");
        CommonUtils.getInstance().setValue("loginToken", "");
        CommonUtils.getInstance().setValue("userName", "");
        CommonUtils.getInstance().setValue("inviteCode", "");
        PushTools.unbindAccount();
        // This activity is still registered, so its own getMessage also receives this event and
        // hides logout and cancel.
        BusFactory.getBus().post(new Event.LoginMessage(false));
        Toasty.normal(SettingActivity.this, "退出成功！").show();
        unlogin.setVisibility(View.GONE);
        // The chat client is closed only when one exists, and the close result is ignored.
        if (LCChatKit.getInstance().getClient() != null) {
            LCChatKit.getInstance().close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {

                }
            });
        }
        finish();
    }

    /**
     * Reached from the brightness prompt's positive button.
     */
    private void onGrantPermissionClick(View view) {
        //去打开修改系统设置的权限
        openWriteSettings();
    }

    /**
     * Returns false on every touch after the first, and on the first touch when the permission is
     * already granted or on pre-M devices, so the seek bar handles those touches normally.
     */
    private boolean onBrightnessTouch(View v, MotionEvent event) {
        if (firstTouch) {
            firstTouch = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.System.canWrite(SettingActivity.this)) {
                new CommonDialog.Builder(SettingActivity.this)
                        .setTitle("提示", R.color.global_black_lv1)
                        .setMessage("打开系统权限才能全局生效，是否去打开？", R.color.global_black_lv2)
                        .setPositiveButton("去打开", view -> {
                            onGrantPermissionClick(view);
                        }, R.color.global_base)
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * The delay is fixed at 1500 ms and is not tied to when clearing finishes; the handler then
     * reports whatever size remains.
     */
    private void onClearCacheConfirmed(View view) {
        //清理缓存
        loadingBuilder.show();
        GlideCacheUtils.getInstance().clearCache(SettingActivity.this);
        clearCookies();
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    private void showClearCacheDialog(View view) {
        new CommonDialog.Builder(SettingActivity.this)
                .setTitle("提示", R.color.global_black_lv1)
                .setMessage("是否要清除缓存，将会造成首次加载偏慢哟！", R.color.global_black_lv2)
                .setPositiveButton("确定", view1 -> {
                    onClearCacheConfirmed(view1);
                }, R.color.global_base)
                .setNegativeButton("取消", null, R.color.global_gray_lv2)
                .show();
    }

    /**
     * Same login gate as the home row, but a logged-in user is routed to the circle shield list.
     */
    private void openShieldList(View view) {
        CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
            @Override
            public void onError(String error) {
                Toasty.normal(SettingActivity.this, "尚未登录或登录已失效！", Toast.LENGTH_SHORT).show();
                RouterManager.routerLogin(SettingActivity.this, 0);
            }

            @Override
            public void onResult(boolean isLogin) {
                if (isLogin) {
                    RouterManager.router("/circle/circleShield");
                } else {
                    Toasty.normal(SettingActivity.this, "尚未登录或登录已失效！", Toast.LENGTH_SHORT).show();
                    RouterManager.routerLogin(SettingActivity.this, 0);
                }
            }
        });
    }

    /**
     * Removes session cookies only; persistent cookies stay, and accepting cookies is switched on.
     * The sync then pushes the change to storage.
     */
    private void clearCookies() {
        CookieManager cookieManager;
        CookieSyncManager.createInstance(SettingActivity.this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Pending handler messages are removed so none reach views after destruction. Version-check
     * tasks are cancelled unless the force-update flag is 1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BusFactory.getBus().unregister(this);
        if (ApkUpdateUtils.getInstance(this).getForceUpdateFlag() != 1) {
            AllenVersionChecker.getInstance().cancelAllMission();
        }
    }

    /**
     * Ends the page timing for both analytics services; onResume starts it again with the same
     * page names.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
        ActionLogUtils.getInstance().onPageEnd(SettingActivity.this, "setting");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
        ActionLogUtils.getInstance().onPageStart(SettingActivity.this, "setting");
    }

    /**
     * Shows the update prompt from the cached version bean when one exists; otherwise it starts a
     * new check through updateApk.
     */
    private void applyCachedVersion() {
        VersionBean.DataBean versionBean = CommonUtils.getInstance().getVersionBean();
        if (versionBean != null) {
            updateApk.showUpdate(versionBean);
        } else {
            updateApk.checkUpdate();
        }
    }


}
