/*
 * Checks what the app's start leaves ready under Robolectric (ARouter routes, Hawk storage and the
 * statistics SDK), then the DefaultActivity screen, EasyHttp's reading of the server's reply
 * envelope, and the AppStart command that prints a screen. Each test starts a StandInServer first;
 * EasyHttp callbacks run asynchronously, so results are waited on with Screens.waitFor. start
 * swaps System.out and sets System properties around a single AppStart run, then restores both, so
 * no setting reaches another test.
 */
package com.elledor.webtv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cynovel.statistics.StatisticsCore;
import com.cynovel.statistics.models.STLoginParam;
import com.elledor.module_home.R;
import com.elledor.module_home.home.DefaultActivity;
import com.elledor.module_home.home.TestFragment;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import stubs.server.AppStart;
import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void theStartInitialisesRouterStorageAndStatistics() {
        Postcard postcard = ARouter.getInstance().build("/home/default");
        // completion fills in the destination from the route table, so a match proves the router
        // was initialised.
        LogisticsCenter.completion(postcard);
        assertEquals(DefaultActivity.class, postcard.getDestination());
        Hawk.put("key", "value");
        assertEquals("value", Hawk.get("key"));
        // Passes only if the SDK was initialised, since record throws otherwise.
        StatisticsCore.record(new STLoginParam());
    }

    @Test
    public void defaultActivityShowsTheTitleAndTheFragment() {
        Bundle extras = new Bundle();
        extras.putString("title", "今日新闻");
        Activity activity = Screens.open("/home/default", extras);
        assertEquals("今日新闻", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((DefaultActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof TestFragment);
        // The back button finishes the activity.
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());

        Activity plain = Screens.open("/home/default", null);
        // Without extras the title is empty.
        assertEquals("", ((TextView) plain.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void easyHttpReadsTheEnvelope() {
        JsonObject data = new JsonObject();
        data.addProperty("name", "甲");
        server.override("/echo", StandInServer.Reply.ok(data));
        // A one-element array lets the anonymous callback hand its result back.
        Object[] result = new Object[1];
        // The override wraps data in the server's envelope; EasyHttp unwraps it into Named by
        // field name.
        EasyHttp.get("echo").params("id", "7").execute(new SimpleCallBack<Named>() {
            @Override
            public void onError(ApiException e) {
                result[0] = e;
            }

            @Override
            public void onSuccess(Named named) {
                result[0] = named;
            }
        });
        assertTrue(Screens.waitFor(() -> result[0] != null, 10));
        assertEquals("甲", ((Named) result[0]).name);
        assertEquals("7", server.received("/echo").get(0).param("id"));

        server.override("/echo", StandInServer.Reply.none("暂无"));
        // Reply.none makes EasyHttp report error code 202 instead of success.
        assertEquals(202, error("echo").getCode());
        // Nothing listens on port 1, so the connection fails with the general ApiException.ERROR
        // code.
        assertEquals(ApiException.ERROR, error("http://127.0.0.1:1/refused").getCode());
    }

    @Test
    public void theStartCommandPrintsTheScreenOrAHostedTab() throws Exception {
        assertTrue(start("route=/home/default", "extras=title=今日新闻").contains("今日新闻"));
        assertTrue(start("fragment=teletext", "extras=title=全媒体").contains("城市马拉松赛事直播"));
        assertTrue(start("fragment=smallvideo", "extras=channelId=12").contains("老街小吃"));
        assertTrue(start("fragment=usercenter", "user=13800138000").contains("小明"));
    }

    /** Runs the start command with these key=value System properties and returns what it printed. */
    private static String start(String... settings) throws Exception {
        // Kept so finally restores the real output whatever AppStart throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so the Chinese text printed is read back whole.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // png and wait are set first, so a caller's setting with the same key overrides them.
            System.setProperty("png", "target/start.png");
            System.setProperty("wait", "1");
            for (String setting : settings) {
                // Splits at the first = only, so the value title=今日新闻 keeps its own =.
                System.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
            }
            new AppStart().start();
        } finally {
            System.setOut(out);
            // Clears every key this method may set.
            for (String key : new String[]{"route", "extras", "fragment", "user", "png", "wait"}) System.clearProperty(key);
        }
        return printed.toString("UTF-8");
    }

    private static ApiException error(String url) {
        ApiException[] result = new ApiException[1];
        EasyHttp.get(url).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                result[0] = e;
            }

            @Override
            public void onSuccess(String s) {
            }
        });
        assertTrue(Screens.waitFor(() -> result[0] != null, 10));
        return result[0];
    }

    /**
     * The field name matches the JSON property, which is how Gson maps the reply onto it.
     */
    static class Named {
        String name;
    }
}
