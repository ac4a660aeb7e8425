/*
 * Opens BestoneTypeActivity through the route /home/bestoneTypeList with typeid and title extras,
 * against a StandInServer started before each test, and checks the full list, the index bar,
 * search and the load states. Items arrive asynchronously, so each test first waits with
 * Screens.waitFor until the adapter holds the expected count. After any input, frames runs the
 * main looper so the RecyclerViews lay out before rows are read. search types a key and clicks the
 * search button; items and titles read the full list's adapter data.
 */
package com.elledor.module_home.city.bestone.ontype;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elledor.module_home.R;
import com.elledor.module_home.city.bestone.SearchAdapter;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BestoneTypeTest {
    /**
     * The fourteen titles of type 1 in the order the full list must show: Chinese titles by pinyin
     * initial, then those that start with a digit or another character.
     */
    private static final List<String> SORTED = Arrays.asList("爱心献血屋", "电力客服", "匪警", "公交客服", "火警", "交通事故报警",
            "急救中心", "燃气公司", "市民热线", "自来水公司", "110联动中心", "114查号台", "12315消费者投诉", "《都市快报》热线");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void typeOneIsSortedByPinyinWithTheIndexBarAndDials() {
        BestoneTypeActivity activity = open("1");
        // Waits up to 10 seconds for all fourteen items to load.
        assertTrue(Screens.waitFor(() -> items(activity).size() == SORTED.size(), 10));
        // The typeid extra reaches the server as the typeId query parameter.
        assertEquals("1", server.received("/phone/listByType").get(0).param("typeId"));
        assertEquals(SORTED, titles(items(activity)));
        // Index 9 is the last pinyin title; 10 to 13 do not start with a Chinese character and get
        // # as their letter.
        assertEquals('Z', items(activity).get(9).getFirstPinYin());
        assertEquals('#', items(activity).get(10).getFirstPinYin());
        assertEquals('#', items(activity).get(13).getFirstPinYin());
        // Before any touch the index bar selects A, the letter of 爱心献血屋, the first item.
        assertEquals("A", activity.indexbar.getSelectedLetter());

        // a tap on "H" (the 8th of 27 letters) brings 火警 to the top
        float y = activity.indexbar.getHeight() * 7.5f / 27;
        // Down and up at the same point and time make a tap at y, which lies half way into the 8th
        // of 27 equal slots, e.g. y = 150 for a 540-pixel bar.
        long now = SystemClock.uptimeMillis();
        activity.indexbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        activity.indexbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // The scroll happens on the main looper, so it must run before the first visible position
        // is read.
        frames();
        int first = ((LinearLayoutManager) activity.alllist.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals("火警", items(activity).get(first).getTitle());
        assertEquals("H", activity.indexbar.getSelectedLetter());

        // Only laid-out rows have a view holder, which is why frames ran first.
        View row = activity.alllist.findViewHolderForAdapterPosition(first).itemView;
        row.findViewById(R.id.gocall).performClick();
        // The dial button starts an ACTION_DIAL intent with the row's number rather than placing a
        // call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());
    }

    @Test
    public void searchFiltersTitleAndPhoneAndClearingReturnsToTheList() {
        BestoneTypeActivity activity = open("1");
        assertTrue(Screens.waitFor(() -> items(activity).size() == SORTED.size(), 10));
        // A key of spaces only counts as empty: the full list stays and the search list stays
        // hidden.
        search(activity, "   ");
        assertEquals(View.VISIBLE, activity.alllist.getVisibility());
        assertEquals(View.GONE, activity.searchList.getVisibility());

        // Surrounding spaces are trimmed, and the index bar hides along with the full list.
        search(activity, " 110 ");
        assertEquals(View.GONE, activity.alllist.getVisibility());
        assertEquals(View.GONE, activity.indexbar.getVisibility());
        // These four contain 110 in the title or the phone, and keep the full list's order.
        assertEquals(Arrays.asList("爱心献血屋", "匪警", "自来水公司", "110联动中心"),
                titles(((SearchAdapter) activity.searchList.getAdapter()).getDatas()));
        frames();
        // Position 2 is 自来水公司, whose title lacks 110, so the match must be in its phone text.
        TextView phone = activity.searchList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.searchPhone);
        Spanned marked = (Spanned) phone.getText();
        // Exactly one span marks the match, and it starts where 110 first appears in the phone
        // text.
        assertEquals(1, marked.getSpans(0, marked.length(), Object.class).length);
        assertEquals(phone.getText().toString().indexOf("110"), marked.getSpanStart(marked.getSpans(0, marked.length(), Object.class)[0]));

        search(activity, "急诊");
        assertTrue(Screens.screenTexts(activity).contains("无搜索结果"));
        search(activity, "火警");
        assertTrue(activity.searchList.isShown());
        assertFalse(Screens.screenTexts(activity).contains("无搜索结果"));

        // Clearing brings the full list back and removes the no-result text as well.
        activity.searchClear.performClick();
        assertEquals(View.VISIBLE, activity.alllist.getVisibility());
        assertEquals(View.GONE, activity.searchList.getVisibility());
        assertFalse(Screens.screenTexts(activity).contains("无搜索结果"));
    }

    @Test
    public void emptyTypeNoNetworkAndServerErrorWithRetry() throws Exception {
        // Type 2 loads no items, so the empty text shows and a later search shows no search list.
        BestoneTypeActivity empty = open("2");
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(empty).contains("暂无数据"), 10));
        search(empty, "110");
        assertEquals(View.GONE, empty.searchList.getVisibility());

        // With listByType answering code 500, the load mask shows the busy text and a retry
        // button.
        server.override("/phone/listByType", StandInServer.Reply.json(500, "error", null));
        BestoneTypeActivity failed = open("1");
        assertTrue(Screens.waitFor(() -> Screens.screenTexts(failed).contains("网络繁忙，请稍后再试"), 10));
        // Starting the server again is what lets the retry below load the full list.
        StandInServer.start();
        clickText(failed.loadMask, "点击重试");
        assertTrue(Screens.waitFor(() -> items(failed).size() == SORTED.size() && failed.alllist.isShown(), 10));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the offline text appears after a short settle, without waiting
        // for a reply.
        shadowOf(cm).setActiveNetworkInfo(null);
        BestoneTypeActivity offline = open("1");
        Screens.settle(0.2);
        assertTrue(Screens.screenTexts(offline).contains("无网络连接，请检查您的网络..."));
    }

    private static BestoneTypeActivity open(String typeId) {
        Bundle extras = new Bundle();
        extras.putString("typeid", typeId);
        extras.putString("title", "便民电话");
        // The route opens BestoneTypeActivity, hence the cast; the extras key is typeid in lower
        // case.
        return (BestoneTypeActivity) Screens.open("/home/bestoneTypeList", extras);
    }

    private static void search(BestoneTypeActivity activity, String key) {
        activity.searchText.setText(key);
        activity.gosearch.performClick();
        frames();
    }

    /** Runs the main looper with the clock moving, so the lists lay out. */
    private static void frames() {
        // idleFor moves the clock 100 ms, so delayed layout and scroll work runs too, not only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void clickText(View view, String text) {
        ArrayList<View> out = new ArrayList<>();
        // This also finds hidden views, so the loop below clicks the first one that is shown.
        view.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (v.isShown()) {
                v.performClick();
                return;
            }
        }
        // No visible match fails the test instead of doing nothing.
        throw new AssertionError("no visible " + text);
    }

    private static List<BestoneItemTypeBean> items(BestoneTypeActivity activity) {
        return ((AlllistAdapter) activity.alllist.getAdapter()).getDatas();
    }

    private static List<String> titles(List<BestoneItemTypeBean> items) {
        List<String> out = new ArrayList<>();
        for (BestoneItemTypeBean item : items) out.add(item.getTitle());
        return out;
    }
}
