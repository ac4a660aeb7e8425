/*
 * Hosts TeleTextFragment in a bare AppCompatActivity and checks it against the lives list that
 * StandInServer serves. The fragment's list fills with five rows. A non-empty title shows the bar
 * with that text, and an empty title hides the bar. It reuses LIST and rows from
 * TeleTextListActivityTest, so both tests read the same endpoint and the same row format.
 */
package com.elledor.webtv.module_live.teletext;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TeleTextFragmentTest {
    private TeleTextFragment host(String title) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeleTextFragment fragment = TeleTextFragment.newInstance(title);
        // commitNow attaches the fragment synchronously, so its views exist when host returns; the
        // list still fills later, which is why callers poll.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsAllLivesUnderItsTitleAndHidesTheBarWithoutOne() throws Exception {
        StandInServer server = StandInServer.start();
        TeleTextFragment fragment = host("全媒体");
        assertTrue(Screens.waitFor(() -> fragment.listview.getChildCount() == 5, 10));
        assertEquals(View.VISIBLE, fragment.barlayout.getVisibility());
        assertEquals("全媒体", fragment.mTitle.getText().toString());
        // The fragment's first list request carries type 0, while the activity test opens with
        // type 1.
        assertEquals("0", server.received(TeleTextListActivityTest.LIST).get(0).param("type"));
        assertEquals(Arrays.asList("城市马拉松赛事直播", "860人参与"), TeleTextListActivityTest.rows(fragment.listview).get(1));

        TeleTextFragment untitled = host("");
        assertEquals(View.GONE, untitled.barlayout.getVisibility());
        assertTrue(Screens.waitFor(() -> untitled.listview.getChildCount() == 5, 10));
    }
}
