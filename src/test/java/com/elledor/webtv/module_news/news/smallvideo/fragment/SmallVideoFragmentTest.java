/*
 * Hosts SmallVideoFragment for a channel in a bare AppCompatActivity and checks its paged list
 * from StandInServer. It covers row texts, the page numbers sent on refresh and load more, the end
 * of data, error and empty pages with retry, the comment and share actions, and how the player
 * follows the host's lifecycle. The controller field keeps the host so tests can pause, resume,
 * hide and destroy it. Helpers read the adapter count, the laid-out rows and the page parameter of
 * the last list request.
 */
package com.elledor.webtv.module_news.news.smallvideo.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elledor.cloud.webtv.module_news.R;
import com.elledor.webtv.commonlib.utils.view.video.smallvideo.QYSVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
public class SmallVideoFragmentTest {
    private static final String LIST = "/video/smallVideoList";
    private StandInServer server;
    private ActivityController<AppCompatActivity> controller;
    private SmallVideoFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    private void host(String channelId) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = SmallVideoFragment.newInstance(channelId);
        // commitNow makes the fragment's view available as soon as host returns; the data still
        // arrives later and is polled.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private int rows() {
        // rows counts adapter items, while row reads a laid-out child, so an item can be counted
        // before its view exists; that is why the test animates before reading row 3.
        return list().getAdapter().getItemCount();
    }

    private List<String> row(int i) {
        return Screens.texts(list().getChildAt(i));
    }

    private String lastPage() {
        List<StandInServer.Request> got = server.received(LIST);
        return got.get(got.size() - 1).param("page");
    }

    /** The visible texts of the load mask's state page (loading, empty, error or no network). */
    private List<String> mask() {
        return Screens.texts(fragment.getView().findViewById(R.id.load_mask));
    }

    /** The footer's and header's animations run on the main looper's clock. */
    private void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void loadMore() {
        fragment.refresh.autoLoadMore();
        animate();
    }

    @Test
    public void showsChannelPagesWithRefreshLoadMoreAndTheEnd() {
        host("12");
        assertTrue(Screens.waitFor(() -> rows() == 3, 10));
        assertEquals("12", server.received(LIST).get(0).param("channelId"));
        // Rows differ in length because the number of tags varies: the first row has three, the
        // second one and the third none.
        assertEquals(Arrays.asList("清晨的江边", "356次播放", "01:25", "风景", "城市", "早晨", "12", "分享"), row(0));
        // The second row shows its play count in the 万 form.
        assertEquals(Arrays.asList("老街小吃", "1.3万次播放", "02:40", "美食", "评论", "分享"), row(1));
        assertEquals(Arrays.asList("雨后彩虹", "97次播放", "00:48", "评论", "分享"), row(2));

        loadMore();
        assertTrue(Screens.waitFor(() -> rows() == 4, 10));
        // The first load more asks for page 2.
        assertEquals("2", lastPage());
        animate();
        assertEquals("夜市灯火", row(3).get(0));

        // page 3 is past the end: the list stays, no error
        loadMore();
        // The test waits on the request count because nothing on screen changes for a page past
        // the end.
        assertTrue(Screens.waitFor(() -> server.received(LIST).size() == 3, 10));
        animate();
        assertEquals("3", lastPage());
        assertEquals(4, rows());
        // No toast is shown, so reaching the end is not treated as an error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // pull to refresh replaces the list with page 1; the next load-more asks for page 2 again
        fragment.refresh.autoRefresh();
        animate();
        assertTrue(Screens.waitFor(() -> rows() == 3, 10));
        assertEquals("1", lastPage());
        animate();
        loadMore();
        assertTrue(Screens.waitFor(() -> rows() == 4, 10));
        // Refresh restarts the page counter, so load more asks for page 2 again rather than page
        // 4.
        assertEquals("2", lastPage());
    }

    @Test
    public void anErrorShowsTheErrorPageAndRetryLoadsPageOne() throws Exception {
        // With list replies failing from the start, the first load shows the mask's error page and
        // its retry label.
        server.override(LIST, StandInServer.Reply.json(500, "server error", null));
        host("12");
        assertTrue(Screens.waitFor(() -> mask().contains("加载失败，请稍后重试！"), 10));
        assertTrue(mask().contains("点击重试~~"));

        // A fresh start brings back the normal list reply for the retry.
        StandInServer.start();
        TextView retry = null;
        for (View v : fragment.getView().findViewById(R.id.load_mask).getTouchables()) {
            if (v instanceof TextView && "点击重试~~".contentEquals(((TextView) v).getText())) retry = (TextView) v;
        }
        // retry stays null, and this line throws, if the mask has no touchable retry label.
        retry.performClick();
        assertTrue(Screens.waitFor(() -> rows() == 3 && list().getVisibility() == View.VISIBLE, 10));
        // The retry requests page 1.
        assertEquals("1", lastPage());
    }

    @Test
    public void aFailedLoadMoreKeepsTheListAndToastsAndAnEmptyChannelShowsTheEmptyPage() throws Exception {
        host("12");
        assertTrue(Screens.waitFor(() -> rows() == 3, 10));
        server.override(LIST, StandInServer.Reply.json(500, "server error", null));
        // A failed load more keeps the three rows and only shows a toast.
        loadMore();
        assertTrue(Screens.waitFor(() -> "加载失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(3, rows());

        StandInServer.start();
        // Channel 99 has no videos, so a freshly hosted fragment shows the empty page.
        host("99");
        assertTrue(Screens.waitFor(() -> mask().contains("暂无任何内容！"), 10));
    }

    @Test
    public void commentOpensTheVideoPageAndShareOpensTheBoard() {
        host("12");
        assertTrue(Screens.waitFor(() -> rows() == 3, 10));
        Screens.resetRouter();
        Screens.declare("/rec/video");
        list().getChildAt(0).findViewById(R.id.item_comment).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The comment click opens the video route with the row's video id passed as newsId.
        assertEquals("v1201", intent.getStringExtra("newsId"));

        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted so that share opens the board.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list().getChildAt(1).findViewById(R.id.item_share).performClick();
        PopupWindow board = shadowOf(app).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(com.elledor.webtv.commonlib.R.id.share_wechat).performClick();
        ShareAction shared = ShareAction.lastShared;
        assertEquals("老街小吃", shared.getWeb().getTitle());
        // The shared link contains the second row's id.
        assertTrue(shared.getWeb().toUrl().contains("v1202"));
    }

    @Test
    public void hidingOrPausingPausesResumingResumesAndDestroyingReleases() {
        host("12");
        assertTrue(Screens.waitFor(() -> rows() == 3, 10));
        QYSVideoPlayer player = list().getChildAt(0).findViewById(R.id.video_player);
        // startPlayLogic puts the player in the playing state.
        player.startPlayLogic();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        controller.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        controller.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        controller.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // Hiding the fragment pauses the player, as pausing the host does.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());

        controller.pause().stop().destroy();
        // Destroying the host clears GSYVideoManager's current player and returns this player to
        // the normal, non-fullscreen state.
        assertNull(GSYVideoManager.getCurrent());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertFalse(player.isIfCurrentIsFullscreen());
    }
}
