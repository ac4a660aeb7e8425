/*
 * Drives TeleTextListActivity through Screens.open against the list endpoint of StandInServer and
 * checks what the user sees: rows with title and participant count, a status badge per row, paging
 * by lastId, the empty, error and no-network masks with retry, and opening a live either directly
 * or after a password dialog. setUp starts the server for each test, and each open replaces the
 * activity field, so it always points at the screen opened last. The static helpers rows, badge
 * and lastId are shared with TeleTextFragmentTest.
 */
package com.elledor.webtv.module_live.teletext;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.webtv.module_live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TeleTextListActivityTest {
    /**
     * Path of the list request; it is used both to read the requests the server recorded and to
     * override its reply.
     */
    static final String LIST = "/live/teletextList";
    private StandInServer server;
    private TeleTextListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    private void open(String... extras) {
        Bundle bundle = new Bundle();
        // Extras come as key, value pairs, so an odd count throws on extras[i + 1]; for example
        // open("title", "活动直播", "type", "5") puts two string extras.
        for (int i = 0; i < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        activity = (TeleTextListActivity) Screens.open("/live/teletextList", bundle);
    }

    /** The texts of each row the list shows. */
    static List<List<String>> rows(android.widget.ListView list) {
        List<List<String>> out = new ArrayList<>();
        // Only children the ListView has laid out are read, so the result covers rows on screen,
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) out.add(Screens.texts(list.getChildAt(i)));
        return out;
    }

    /**
     * Returns the drawable resource id the status icon was created from, or 0 when the icon is not
     * visible, so a hidden badge compares as no badge.
     */
    static int badge(View row) {
        ImageView status = row.findViewById(R.id.live_status);
        return status.getVisibility() == View.VISIBLE ? shadowOf(status.getDrawable()).getCreatedFromResId() : 0;
    }

    /**
     * Reads lastId from the most recent list request; it throws if no request has been recorded
     * yet.
     */
    static String lastId(StandInServer server) {
        List<StandInServer.Request> got = server.received(LIST);
        return got.get(got.size() - 1).param("lastId");
    }

    private List<String> mask() {
        return Screens.texts(activity.loadMask);
    }

    /**
     * Clicks every touchable TextView in the mask whose text equals the retry label; with no match
     * nothing is clicked.
     */
    static void clickRetry(View mask) {
        for (View v : mask.getTouchables()) {
            if (v instanceof TextView && "点击重试~~".contentEquals(((TextView) v).getText())) v.performClick();
        }
    }

    @Test
    public void showsTheTypesLivesWithBadgesAndPagesOnByLastId() {
        open("type", "1");
        assertTrue(Screens.waitFor(() -> activity.listview.getChildCount() == 5, 10));
        assertEquals("全媒体直播", activity.mTitle.getText().toString());
        assertEquals("1", server.received(LIST).get(0).param("type"));
        List<List<String>> rows = rows(activity.listview);
        assertEquals(Arrays.asList("两会特别报道：代表委员谈民生", "1520人参与"), rows.get(0));
        assertEquals(Arrays.asList("新春联欢晚会", "0人参与"), rows.get(1));
        assertEquals("防汛抗旱新闻发布会", rows.get(4).get(0));
        // Only the first four rows are checked, against the live, ended, live and review icons in
        // that order.
        int[] badges = {R.drawable.icon_lives_live, R.drawable.icon_lives_end, R.drawable.icon_lives_live, R.drawable.icon_lives_review};
        for (int i = 0; i < badges.length; i++) assertEquals(badges[i], badge(activity.listview.getChildAt(i)));

        // The refresh layout's animations run on the main looper's clock, so the clock is advanced
        // before and after each trigger to let them finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> activity.listview.getChildCount() == 7, 10));
        // lastId goes from 12 after the first page to 8 after the second, and the two new rows
        // raise the count from 5 to 7.
        assertEquals("12", lastId(server));
        assertEquals(Arrays.asList("春季招聘会现场", "77人参与"), rows(activity.listview).get(6));

        // nothing after id 8: the rows stay and the server's message is toasted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> "没有更多直播了".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("8", lastId(server));
        assertEquals(7, activity.listview.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> activity.listview.getChildCount() == 5, 10));
        // Refresh sends lastId 0 and replaces the list with the first page, so the count drops
        // back to 5.
        assertEquals("0", lastId(server));
    }

    @Test
    public void emptyErrorAndNoNetworkPagesAndRetry() throws Exception {
        // Type 5 yields no lives, so the mask shows its empty page, and the title extra is used
        // instead of the default title seen for type 1.
        open("title", "活动直播", "type", "5");
        assertTrue(Screens.waitFor(() -> mask().contains("暂无直播"), 10));
        assertEquals("活动直播", activity.mTitle.getText().toString());

        // With the list reply overridden to a 500, the next open shows the busy-network error page
        // and its retry label.
        server.override(LIST, StandInServer.Reply.json(500, "server error", null));
        open("type", "1");
        assertTrue(Screens.waitFor(() -> mask().contains("网络繁忙，请稍后再试"), 10));
        assertTrue(mask().contains("点击重试~~"));
        // The retry relies on a fresh start bringing back the normal list reply, since it must
        // then show five rows and the refresh layout again.
        StandInServer.start();
        clickRetry(activity.loadMask);
        assertTrue(Screens.waitFor(() -> activity.listview.getChildCount() == 5 && activity.refresh.getVisibility() == View.VISIBLE, 10));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next open show the no-network page without sending
        // a request, so the recorded list count stays at the single request after the restart.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("type", "1");
        // No request is made, so there is nothing to poll; settling half a second gives the mask
        // time to update.
        Screens.settle(0.5);
        assertTrue(mask().contains("无网络连接，请检查您的网络..."));
        assertEquals(1, server.received(LIST).size());
    }

    @Test
    public void aLiveOpensDirectlyOrAfterItsPassword() {
        // The video route is declared so that opening a live has a target the test can read back
        // as a started Intent.
        Screens.declare("/live/teletextVideo");
        open("type", "1");
        assertTrue(Screens.waitFor(() -> activity.listview.getChildCount() == 5, 10));
        // Earlier starts are cleared so that getNextStartedActivity returns the one caused by the
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.listview.performItemClick(activity.listview.getChildAt(0), 0, 0);
        // The first row, id 20, has no password and opens the video page straight away with its
        // id.
        assertEquals("20", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));

        // id 16 has a password
        Dialog dialog = passwordDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("请输入直播密码"));
        // An empty code only toasts a prompt and keeps the dialog open.
        dialog.findViewById(R.id.positive_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.code)).setText("1234");
        // A wrong code closes the dialog; the server rejects it, a toast follows, and no activity
        // is started.
        dialog.findViewById(R.id.positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog = passwordDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText("8888");
        dialog.findViewById(R.id.positive_btn).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("16", video.getStringExtra("id"));
        // Index 1 is the second checkPassword request, the correct attempt; index 0 was the one
        // with 1234.
        assertEquals("16", server.received("/live/checkPassword").get(1).param("id"));
    }

    /**
     * Clicking the third row shows the password dialog, and ShadowDialog returns the latest dialog
     * shown.
     */
    private Dialog passwordDialog() {
        activity.listview.performItemClick(activity.listview.getChildAt(2), 2, 2);
        return ShadowDialog.getLatestDialog();
    }
}
