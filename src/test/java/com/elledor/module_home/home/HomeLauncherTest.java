/*
 * Starts the launcher screen against a StandInServer and checks the home titles from the app
 * config and the version check for site 148, through the update dialog, the APK download and the
 * installer intent. setUp clears two static caches by reflection so each test begins as in a fresh
 * process. Overrides on the config and version-check paths select each case; version builds a
 * version-check reply from the server's home data with a chosen code and url. Dialogs are read
 * through ShadowDialog.getLatestDialog, so each check concerns the newest dialog.
 */
package com.elledor.module_home.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.utils.ApkUpdateUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncherTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The singleton keeps the first Context for the process; each test has a new activity.
        Field instance = ApkUpdateUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is private static, so it is opened and set to null on no instance.
        instance.set(null, null);
        // FileProvider keeps the roots it first read, in an earlier test's temporary folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theLauncherShowsTheConfigTitlesAndOffersTheNewerVersion() {
        Activity activity = Screens.launcher();
        // Waits for both the config titles and the update dialog, which come from separate
        // requests.
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains("屏蔽") && dialogShowing(), 10));
        List<String> texts = Screens.screenTexts(activity);
        assertTrue(texts.containsAll(Arrays.asList("推荐", "本地", "屏蔽", "V2.0.0", "1. 新增电话本分类\n2. 修复已知问题")));
        assertFalse(texts.contains("配置加载失败"));
        // The check asks for site 148, the same key version reads from the home data.
        assertEquals("148", server.received("/App_Config/version/check").get(0).param("siteId"));
    }

    @Test
    public void anEqualVersionCodeShowsNoDialog() {
        // Code 1 counts as the installed version code, so no update is offered.
        server.override("/App_Config/version/check", StandInServer.Reply.ok(version(1, null)));
        Activity activity = Screens.launcher();
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains("屏蔽")
                && !server.received("/App_Config/version/check").isEmpty(), 10));
        // Another half second lets a late dialog appear before asserting there is none.
        Screens.settle(0.5);
        assertFalse(dialogShowing());
    }

    @Test
    public void aFailedConfigIsSaidOnTheScreen() {
        server.override("/appConfig/getAppConfigNew", StandInServer.Reply.json(500, "服务器错误", null));
        Activity activity = Screens.launcher();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("配置加载失败"), 10));
        assertFalse(Screens.texts(activity.getWindow().getDecorView()).contains("推荐"));
    }

    @Test
    public void confirmingDownloadsTheWholeApkWhileTheProgressCountsUp() throws Exception {
        Activity activity = Screens.launcher();
        assertTrue(Screens.waitFor(HomeLauncherTest::dialogShowing, 10));
        // The commit button starts the download, which opens a new dialog with a progress text.
        ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        List<String> progress = new ArrayList<>();
        ((TextView) downloading.findViewById(R.id.tv_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        // The download dialog closes when the download ends; 20 seconds allows for the whole file.
        assertTrue(Screens.waitFor(() -> !downloading.isShowing(), 20));
        // With external storage the file is named after the package plus .apk in the app's
        // external Downloads folder.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), activity.getPackageName() + ".apk");
        byte[] served = getClass().getResourceAsStream("/stubs/webtv-2.0.apk").readAllBytes();
        // Byte-for-byte equal to the served resource, so the whole file was written.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // More than one value shows progress was reported along the way, not only at the end.
        assertTrue(progress.toString(), progress.size() > 1);
        assertEquals("已下载100%", progress.get(progress.size() - 1));
        // Each percent must be strictly above the previous, e.g. 37 then 52; a repeated or falling
        // value fails.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), percent(progress.get(i)) > percent(progress.get(i - 1)));
        }
        // the installer is started for the downloaded file
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The read grant lets the installer open the content URI the intent carries.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the URI leads to the downloaded bytes.
        assertArrayEquals(served, activity.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void withoutExternalStorageTheApkGoesToTheAppFiles() throws Exception {
        // MEDIA_UNKNOWN counts as no external storage, so the file goes to the internal files
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        Activity activity = Screens.launcher();
        assertTrue(Screens.waitFor(HomeLauncherTest::dialogShowing, 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        assertTrue(Screens.waitFor(() -> !dialogShowing(), 20));
        File apk = new File(activity.getFilesDir(), activity.getPackageName() + ".apk");
        assertArrayEquals(getClass().getResourceAsStream("/stubs/webtv-2.0.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aMissingApkShowsTheFailedDialog() throws Exception {
        // Code 2 is newer, so the dialog still appears, but the url names a file the server does
        // not have.
        server.override("/App_Config/version/check", StandInServer.Reply.ok(version(2, StandInServer.setting("baseUrl") + "download/missing.apk")));
        Activity activity = Screens.launcher();
        assertTrue(Screens.waitFor(HomeLauncherTest::dialogShowing, 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // The failed dialog is told apart by its retry button.
        assertTrue(Screens.waitFor(() -> dialogShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_failed_dialog_retry) != null, 10));
        assertTrue(Screens.screenTexts(activity).contains("下载失败"));
    }

    private static boolean dialogShowing() {
        // Only the latest dialog counts; an earlier one still showing is ignored.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static JsonObject version(int code, String url) {
        JsonObject data = StandInServer.data("home").getAsJsonObject("versions").getAsJsonObject("148");
        data.addProperty("code", code);
        // A null url keeps the url already in the home data.
        if (url != null) data.addProperty("url", url);
        return data;
    }

    private static int percent(String text) {
        // Strips every non-digit, so 已下载100% gives 100.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }
}
