/*
 * Exercises the settings screen, opened through Screens, with StandInServer running and an app
 * config stored in Hawk. The package-level helpers config, shown and confirm are reused by
 * LogoutTest. config stores a two-entry tab menu whose second typeId varies, shown tests
 * visibility, and confirm presses the positive button of the latest alert dialog and then runs
 * pending main-looper work. The tests cover cache size and clearing, the rows shown when logged in
 * or out, kept preferences, the version check, the web-page rows and the brightness bar.
 */
package com.elledor.webtv.module_user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;
import com.elledor.webtv.module_user.setting.userinfo.UserInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.enableClicks();
        // start() returns the instance that serverVersion later overrides; config(17) is the
        // default, and a test such as the logged-out one replaces it.
        server = StandInServer.start();
        config(17);
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    static void config(int typeId) {
        // The JSON is built by concatenation: typeId 17 gives
        // {"tabMenus":[{"typeId":1},{"typeId":17}]}, which Gson parses into an AppConfigBean
        // stored under "config".
        Hawk.put("config", new Gson().fromJson("{\"tabMenus\":[{\"typeId\":1},{\"typeId\":" + typeId + "}]}", AppConfigBean.class));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click posted to the main thread, so its effects are
        // visible when confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cacheSizeShowsAndClearingLeavesZero() throws Exception {
        Glide.tearDown(); // Glide keeps the cache folder of an earlier test's Application
        File cache = Glide.getPhotoCacheDir(app);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            // A 2048-byte file is 2048 / 1024 = 2.0 KB, the size the label must show.
            out.write(new byte[2048]);
        }
        Activity a = Screens.open("/users/setting", null);
        TextView size = a.findViewById(R.id.cache_size);
        assertEquals("缓存大小：2.0KB", size.getText().toString());
        a.findViewById(R.id.clear).performClick();
        confirm();
        // The file is polled until it is gone, and the main looper is then advanced 1600 ms of
        // simulated time so any label update posted with a delay up to that long runs.
        assertTrue(Screens.waitFor(() -> !new File(cache, "picture.0").exists(), 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("缓存大小：0", size.getText().toString());
    }

    @Test
    public void loggedOutHidesLogoutAndSendsTheProfileRowToLogin() {
        config(5);
        // Declaring the login route lets the profile row's navigation resolve; the started
        // component is plain Activity.
        Screens.declare("/users/login");
        Activity a = Screens.open("/users/setting", null);
        // With config 5 and no sign-in, the logout, cancel and shield rows are all hidden.
        assertFalse(shown(a, R.id.unlogin) || shown(a, R.id.tv_cancel) || shown(a, R.id.shield_list));
        a.findViewById(R.id.user_my_home).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("尚未登录或登录已失效！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInTheProfileRowOpensTheProfileAndTheShieldRowShows() {
        UserTestSupport.signIn("M");
        Activity a = Screens.open("/users/setting", null);
        assertTrue(shown(a, R.id.shield_list));
        a.findViewById(R.id.user_my_home).performClick();
        Intent[] next = new Intent[1];
        // The profile screen starts later, so the lambda stores each polled intent in the array
        // and the test reads it afterwards.
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10));
        assertEquals(UserInfoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void noPictureSwitchAndFontSizeAreKept() {
        Activity a = Screens.open("/users/setting", null);
        ((Switch) a.findViewById(R.id.wifi_load)).performClick();
        ViewGroup picker = a.findViewById(R.id.popup);
        // Child 3 of the picker is selected; the reopened screen must show that child selected and
        // the switch checked, so both settings are kept beyond the activity.
        picker.getChildAt(3).performClick();
        Activity again = Screens.open("/users/setting", null);
        assertTrue(((Switch) again.findViewById(R.id.wifi_load)).isChecked());
        assertTrue(((ViewGroup) again.findViewById(R.id.popup)).getChildAt(3).isSelected());
    }

    private void serverVersion(int code) {
        // The reply carries code as the version code and "V" plus code as the name, so code 1
        // leads to the newest-version toast and code 2 to a dialog whose text contains "V2".
        server.override("/App_Config/version/check", StandInServer.Reply.ok(new Gson().fromJson(
                "{\"code\":" + code + ",\"name\":\"WebTV\",\"url\":\"http://127.0.0.1/x.apk\",\"versionName\":\"V" + code + "\"}", JsonObject.class)));
    }

    @Test
    public void versionCheckOffersANewerVersionOrSaysItIsTheNewest() {
        serverVersion(1);
        Activity a = Screens.open("/users/setting", null);
        a.findViewById(R.id.check_version).performClick();
        assertTrue(Screens.waitFor(() -> "当前已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()), 10));
        serverVersion(2);
        a.findViewById(R.id.check_version).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("V2"));
    }

    @Test
    public void pageRowsOpenTheWebPageAndTheBarSetsBrightness() {
        // The property is set only while the activity is created and is cleared in finally, so it
        // cannot leak into other tests even if open throws.
        System.setProperty("webtv.siteId", "189");
        Activity a;
        try {
            a = Screens.open("/users/setting", null);
        } finally {
            System.clearProperty("webtv.siteId");
        }
        Screens.declare("/adv/advDetail");
        int[] rows = {R.id.user_my_privacy, R.id.user_rule, R.id.sdk_list, R.id.about_us};
        String[] titles = {"隐私条款", "用户协议", "第三方SDK列表", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Idling records the started intent before getNextStartedActivity reads it; each row
            // must carry its title and a URL that starts with http.
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").startsWith("http"));
        }
        ((SeekBar) a.findViewById(R.id.brightness)).setProgress(51);
        // A progress of 51 out of 255 is 0.2, the brightness the window attributes must hold.
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
