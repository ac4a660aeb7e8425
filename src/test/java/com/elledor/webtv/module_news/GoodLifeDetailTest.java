/*
 * Tests the good-life article screen, which is opened by route with a newsId. It checks how the
 * body reaches the WebView and the fields reach the layout, how the hit is reported, the empty and
 * error pages, and the share board with its platforms, copy link, feedback and cancel. setUp
 * starts StandInServer, resets NewsEndpoints and clears ShareAction.lastShared, so no test sees a
 * share left over from an earlier one. The board opens only with storage permission: tests that
 * use it grant the permission first, and one test denies it.
 */
package com.elledor.webtv.module_news;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.elledor.cloud.webtv.module_news.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.util.List;
import stubs.server.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodLifeDetailTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        NewsEndpoints.reset();
        // lastShared is read after each share click; clearing it lets cancelOnlyClosesTheBoard
        // assert that nothing was shared.
        ShareAction.lastShared = null;
    }

    private Activity open(String newsId) {
        Bundle extras = new Bundle();
        extras.putString("newsId", newsId);
        return Screens.open("/news/goodLifeDetail", extras);
    }

    /**
     * The Robolectric shadow records loadDataWithBaseURL calls and the WebViewClient that was set.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /** Opens the article and, once the body is in the WebView, finishes the page as the WebView would. */
    private Activity loaded(String newsId) {
        Activity activity = open(newsId);
        assertTrue(Screens.waitFor(() -> web(activity).getLastLoadDataWithBaseURL() != null, 10));
        // Robolectric does not render pages, so the test calls onPageFinished itself once data is
        // loaded; the first test shows the share button is enabled only after this.
        web(activity).getWebViewClient().onPageFinished(activity.findViewById(R.id.webview), null);
        return activity;
    }

    @Test
    public void articleShowsItsFieldsReportsTheHitOnceAndLoadsTheCleanedBody() {
        Activity activity = open("1001");
        assertTrue(Screens.waitFor(() -> web(activity).getLastLoadDataWithBaseURL() != null, 10));
        // Before the page has finished, the share button stays disabled.
        assertFalse(activity.findViewById(R.id.shareBtn).isEnabled());
        String body = web(activity).getLastLoadDataWithBaseURL().data;
        // Splitting on a marker and subtracting one counts its occurrences; for example, a body
        // with two "<img" splits into three parts, giving 2.
        assertEquals(2, body.split("<img").length - 1);
        assertEquals(2, body.split("width=\"100%\" height=\"auto\"").length - 1);
        // Player markup is stripped from the body, while the surrounding text survives.
        assertFalse(body.contains("PLAYERCODE") || body.contains("player"));
        assertTrue(body.contains("睡袋看温标。"));
        web(activity).getWebViewClient().onPageFinished(activity.findViewById(R.id.webview), null);
        assertTrue(activity.findViewById(R.id.shareBtn).isEnabled());
        List<String> texts = Screens.screenTexts(activity);
        // Each field must appear as its own text on screen: title, source, author, date, hit count
        // and summary.
        for (String t : new String[]{"秋日露营装备清单", "新趣汇", "李明", "2024-05-01", "321", "五件小物让露营更舒适"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // Exactly one hit report is sent, carrying this newsId.
        assertEquals(1, server.received("/news/reportHit").size());
        assertEquals("1001", server.received("/news/reportHit").get(0).param("newsId"));
    }

    @Test
    public void emptyFieldsAreHidden() {
        Activity activity = loaded("1002");
        // Article 1002 has these fields empty, so their views are gone rather than blank.
        for (int id : new int[]{R.id.publishdate, R.id.summary, R.id.publishhouse, R.id.author}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertTrue(Screens.screenTexts(activity).contains("一杯手冲咖啡"));
    }

    @Test
    public void aMissingArticleShowsEmptyAnotherErrorTheFailureAndRetryAddsNoHit() {
        Activity activity = open("9999");
        // Article 9999 comes back empty, so the screen shows its empty text along with a retry
        // label.
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains("暂无任何内容！"), 10));
        assertTrue(clickText(activity.getWindow().getDecorView(), "点击重试~~"));
        // The retry fetches the detail a second time but must not report a second hit; the short
        // settle gives a late report time to arrive before the count is checked.
        assertTrue(Screens.waitFor(() -> server.received("/news/detail").size() == 2, 10));
        Screens.settle(0.3);
        assertEquals(1, server.received("/news/reportHit").size());
        // A 500 on the detail endpoint shows the parse-failure text.
        server.override("/news/detail", StandInServer.Reply.json(500, "boom", null));
        Activity failed = open("1001");
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(failed).contains("数据解析异常，加载失败！"), 10));
    }

    @Test
    public void eachPlatformGetsTheArticlesIdTitleImageAndSummary() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = loaded("1001");
        // Buttons and media match by index: each button must share to the platform at the same
        // position.
        int[] buttons = {com.elledor.webtv.commonlib.R.id.share_qq, com.elledor.webtv.commonlib.R.id.share_wechat, com.elledor.webtv.commonlib.R.id.share_circle};
        SHARE_MEDIA[] media = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        // The expected link is the base URL plus the article id and type 5; the same link is
        // checked for each share and for the clipboard.
        String link = com.elledor.webtv.commonlib.common.CommonUtils.getInstance().getBaseUrl() + "share?id=1001&type=5";
        for (int i = 0; i < buttons.length; i++) {
            // Each pass opens the board again through board and reads the share that the button
            // produced.
            board(activity).getContentView().findViewById(buttons[i]).performClick();
            ShareAction shared = ShareAction.lastShared;
            assertEquals(media[i], shared.getPlatform());
            assertEquals("秋日露营装备清单", shared.getWeb().getTitle());
            assertEquals("五件小物让露营更舒适", shared.getWeb().getDescription());
            assertEquals("http://127.0.0.1:18080/img/camp.jpg", shared.getWeb().getThumbImage().toUrl());
            assertEquals(link, shared.getWeb().toUrl());
        }
        board(activity).getContentView().findViewById(com.elledor.webtv.commonlib.R.id.share_link).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the same link into the clipboard's first item.
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void feedbackWhenLoggedInOpensTheComplaintPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With a token and user name stored, feedback starts the complaint route.
        com.elledor.webtv.commonlib.common.CommonUtils.getInstance().setValue("token", "token-13800138000");
        com.elledor.webtv.commonlib.common.CommonUtils.getInstance().setValue("userName", "13800138000");
        Screens.declare("/news/newsComplain");
        Activity activity = loaded("1001");
        board(activity).getContentView().findViewById(com.elledor.webtv.commonlib.R.id.share_feedback).performClick();
        // A one-slot array lets the lambda keep the Intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] complain = new Intent[1];
        assertTrue(Screens.waitFor(() -> (complain[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10));
        assertEquals("秋日露营装备清单", complain[0].getStringExtra("title"));
        assertEquals("1001", complain[0].getStringExtra("id"));
        // The type extra is read as an int with 0 as default, so a missing extra would fail
        // against 5.
        assertEquals(5, complain[0].getIntExtra("type", 0));
    }

    @Test
    public void cancelOnlyClosesTheBoard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = loaded("1001");
        PopupWindow popup = board(activity);
        Screens.resetRouter();
        // Cancel must close the popup without producing a share or an activity start.
        popup.getContentView().findViewById(com.elledor.webtv.commonlib.R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(ShareAction.lastShared);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheTipShows() {
        Activity activity = loaded("1001");
        activity.findViewById(R.id.shareBtn).performClick();
        // The denied result is fed in by hand with request code 1; the screen then shows a tip
        // dialog and no share board.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Taps share and returns the board that opened. */
    static PopupWindow board(Activity activity) {
        activity.findViewById(R.id.shareBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Clicks the shown TextView with text under view. */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
