/*
 * Tests the picture-news screen, which is opened by route with an id and section 77. It covers
 * paging through pictures and captions, a view count shown only for some news, the comment route,
 * tap-to-fullscreen, empty and error pages, and collecting with login. It also checks the visit
 * records a statistics SDK keeps in its own database. open waits for a given text, so each test
 * starts from a page that has loaded or failed, and records reads that database by reflection on a
 * separate thread.
 */
package com.elledor.webtv.module_news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.*;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.cynovel.statistics.db.*;
import com.elledor.cloud.webtv.module_news.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.module_user.UserTestSupport;
import com.elledor.webtv.module_news.news.picturenews.PictureNewsActivity;
import com.google.gson.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import java.util.*;
import stubs.server.*;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureNewsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        NewsEndpoints.reset();
    }

    private Activity open(String id, String shows) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putString("section", "77");
        Activity activity = Screens.open("/news/picture", extras);
        // Waiting on a visible text means open returns only after that text has rendered, whether
        // it is a counter like 1/3 or the empty text.
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains(shows), 10));
        return activity;
    }

    private static String scan(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_scan)).getText().toString();
    }

    @Test
    public void picturesPageWithTheirTextAndTheHitCountShowsOnlyFromTheThreshold() {
        Activity activity = open("2001", "1/3");
        List<String> texts = Screens.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("春天的西湖", "断桥残雪", "王芳", "杭州日报", "2024-04-02")));
        // News 2001 shows its count, while for 2002 the count text stays empty.
        assertEquals("250", scan(activity));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(Screens.screenTexts(activity).containsAll(List.of("3/3", "三潭印月")));
        assertEquals("250", scan(activity));
        // Paging does not add a view request; there is one per open.
        assertEquals(1, server.received("/news/addViewCount").size());

        Activity below = open("2002", "1/1");
        assertEquals("", scan(below));
    }

    @Test
    public void commentOpensTheCommentRouteAndATapTogglesFullScreen() {
        Activity activity = open("2001", "1/3");
        Screens.declare("/news/comment");
        Screens.resetRouter();
        // The comment click carries the title, the section extra as sectionId, and the id.
        assertTrue(GoodLifeDetailTest.clickText(activity.getWindow().getDecorView(), "评论"));
        Intent comment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("春天的西湖", comment.getStringExtra("title"));
        assertEquals("77", comment.getStringExtra("sectionId"));
        assertEquals("2001", comment.getStringExtra("id"));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's first child is a PhotoView, and its tap listener is called directly because
        // no touch is simulated.
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nes_toolbar).getVisibility());
        // The first tap hides the bottom bar and toolbar and sets the fullscreen window flag; the
        // second tap restores both.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nes_toolbar).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void missingOrPictureLessNewsShowEmptyOtherErrorsTheFailureAndRetryCountsNoView() {
        // 9999 is missing and 2003 has no pictures, and both show the empty text.
        open("9999", "暂无任何内容！");
        Activity empty = open("2003", "暂无任何内容！");
        GoodLifeDetailTest.clickText(empty.getWindow().getDecorView(), "点击重试~~");
        // There are three detail requests, two opens and one retry, but only two view-count
        // requests, one per open.
        assertTrue(Screens.waitFor(() -> server.received("/news/pictureDetail").size() == 3, 10));
        Screens.settle(0.3);
        assertEquals(2, server.received("/news/addViewCount").size());
        server.override("/news/pictureDetail", StandInServer.Reply.json(500, "boom", null));
        // A 500 on the detail endpoint shows the parse-error text.
        open("2001", "解析出错，加载失败！");
    }

    @Test
    public void theSdkGetsAVisitOnLoadAndOneWithTheSecondsOnClose() throws Exception {
        Screens.resetRouter();
        Bundle extras = new Bundle();
        extras.putString("id", "2001");
        // The Intent comes from routing and is then passed to buildActivity, so the test holds the
        // controller and can drive the lifecycle through to destroy.
        RouterManager.routerWithBundle("/news/picture", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PictureNewsActivity> screen = Robolectric.buildActivity(PictureNewsActivity.class, intent).setup();
        assertTrue(Screens.waitFor(() -> records("2001").size() == 1, 10));
        JsonObject open = records("2001").get(0);
        // The visit recorded on load has action 0 and timeLength 0; the one recorded on close has
        // action 1.
        assertEquals("0", open.get("action").getAsString());
        assertEquals(0, open.get("timeLength").getAsLong());
        assertEquals("春天的西湖", open.get("sourceName").getAsString());
        // Sleeping just over a second makes the close record's timeLength at least 1.
        Thread.sleep(1100);
        screen.pause().stop().destroy();
        assertTrue(Screens.waitFor(() -> records("2001").size() == 2, 10));
        JsonObject close = records("2001").get(1);
        assertEquals("1", close.get("action").getAsString());
        assertTrue(close.get("timeLength").getAsLong() >= 1);
    }

    @Test
    public void collectNeedsTheLoginRecordsItAndUncollectIsAnnounced() {
        // With the login route declared and no token stored yet, the first collect starts login
        // for a result.
        Screens.declare(RouterManager.LOGIN);
        Activity activity = open("2001", "1/3");
        View root = activity.getWindow().getDecorView();
        assertTrue(GoodLifeDetailTest.clickText(root, "收藏"));
        assertTrue(Screens.waitFor(() -> shadowOf(activity).getNextStartedActivityForResult() != null, 10));

        // token and userName mark the user as logged in for the second attempt.
        CommonUtils.getInstance().setValue("token", "token-13800138000");
        CommonUtils.getInstance().setValue("userName", "13800138000");
        UserTestSupport.Events events = new UserTestSupport.Events();
        // The collector catches the uncollect announcement on the bus and is unregistered in
        // finally, so it cannot leak into later tests.
        BusFactory.getBus().register(events);
        try {
            assertTrue(GoodLifeDetailTest.clickText(root, "收藏"));
            assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains("已收藏"), 10));
            assertEquals("成功收藏", ShadowToast.getTextOfLatestToast());
            // Collecting also writes a statistics record that has operationType.
            assertTrue(Screens.waitFor(() -> records("2001").stream().anyMatch(r -> r.has("operationType")), 10));
            assertTrue(GoodLifeDetailTest.clickText(root, "已收藏"));
            assertTrue(Screens.waitFor(() -> Screens.screenTexts(activity).contains("收藏"), 10));
            assertFalse(((Event.CollectMessage) events.got.get(0)).isCollect());
            // Exactly two requests reach the root path across the collect and the uncollect.
            assertEquals(2, server.received("/").size());
        } finally {
            BusFactory.getBus().unregister(events);
        }
    }

    /** The statistics records cached by the SDK for sourceId, oldest first. */
    static List<JsonObject> records(String sourceId) {
        List<JsonObject> out = new ArrayList<>();
        try {
            Class<?> helper = Class.forName("com.cynovel.statistics.StatisticsHelper");
            Field field = helper.getDeclaredField("db$delegate");
            field.setAccessible(true);
            RecordDb db = (RecordDb) ((kotlin.Lazy<?>) field.get(helper.getField("INSTANCE").get(null))).getValue();
            // A one-slot array lets the reader thread hand back its result.
            List<RecordModel>[] rows = new List[1];
            Thread reader = new Thread(() -> rows[0] = db.recordDao().getAll());
            reader.start();
            reader.join();
            for (RecordModel row : rows[0]) {
                JsonObject record = JsonParser.parseString(row.getContent()).getAsJsonObject();
                if (record.has("sourceId") && sourceId.equals(record.get("sourceId").getAsString())) out.add(record);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // Reflection and join failures are rethrown unchecked, so callers inside lambdas need
            // no throws clause.
            throw new IllegalStateException(e);
        }
        return out;
    }

}
