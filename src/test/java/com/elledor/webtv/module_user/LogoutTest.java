/*
 * Signs in, logs out from the settings screen, and checks both the local effects and the login
 * record sent to a statistics endpoint. After the confirm dialog, the token and login entries are
 * gone from Hawk, the names read empty, the first bus event is a LoginMessage with isLogin false,
 * a toast shows and the activity finishes. The record leaves only when the statistics SDK is
 * initialised with the endpoint's URL. So the test drains the SDK thread, initialises the SDK,
 * drains again and closes the endpoint before reading its records.
 */
package com.elledor.webtv.module_user;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.cynovel.statistics.StatisticsCore;
import com.cynovel.statistics.models.InitConfig;
import com.cynovel.statistics.models.InitParam;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Screens;
import stubs.server.StatisticsEndpoint;

import static org.junit.Assert.*;

/** Logout needs no backend; the login record goes to the stand-in data centre over the JDK's TLS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest {
    @Test
    public void logoutForgetsTheUserAndRecordsIt() throws Exception {
        UserTestSupport.enableClicks();
        SettingActivityTest.config(17);
        StatisticsEndpoint centre = new StatisticsEndpoint("t");
        StatisticsEndpoint.trust();
        UserTestSupport.signIn("M");
        UserTestSupport.Events events = new UserTestSupport.Events();
        BusFactory.getBus().register(events);
        Activity a = Screens.open("/users/setting", null);
        assertTrue(SettingActivityTest.shown(a, R.id.unlogin) && SettingActivityTest.shown(a, R.id.tv_cancel));
        a.findViewById(R.id.unlogin).performClick();
        SettingActivityTest.confirm();
        BusFactory.getBus().unregister(events);
        assertFalse(Hawk.contains("token") || Hawk.contains("login"));
        assertEquals("", CommonUtils.getInstance().getUserName() + CommonUtils.getInstance().getNickName());
        assertFalse(((Event.LoginMessage) events.got.get(0)).isLogin());
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // the SDK's forced upload on init sends the cached login record
        drainStatistics();
        InitConfig config = new InitConfig("148", "t");
        config.setUploadUrl(centre.url());
        StatisticsCore.SDKInit(RuntimeEnvironment.getApplication(), config, new InitParam("1.0", "official"));
        // The second drain waits for the upload that SDKInit queued, and the records are read only
        // after the endpoint is closed.
        drainStatistics();
        centre.close();
        // get() throws if no record of type 7 arrived, and that fails the test.
        JsonObject login = centre.records.stream().filter(r -> r.get("type").getAsInt() == 7).findFirst().get();
        assertEquals(0, login.get("operateType").getAsInt());
        // The userId is the number that signIn stored, so the record was built before logout
        // cleared the user data.
        assertEquals("13800138000", login.get("userId").getAsString());
    }

    /** Waits until the SDK's worker thread has run everything posted so far. */
    private static void drainStatistics() throws InterruptedException {
        // Finds the worker among all live threads by its class and name. If no such thread exists,
        // the method returns at once without waiting.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "StatisticsCore".equals(t.getName())) {
                CountDownLatch done = new CountDownLatch(1);
                // A countdown posted to the worker's looper runs after the messages already due
                // there, so its completion means that earlier work has run.
                new Handler(((HandlerThread) t).getLooper()).post(done::countDown);
                // The 10-second limit turns a stuck worker into a test failure instead of a hang.
                assertTrue(done.await(10, TimeUnit.SECONDS));
            }
        }
    }
}
