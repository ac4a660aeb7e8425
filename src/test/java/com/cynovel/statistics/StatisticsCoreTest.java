/*
 * Drives the statistics SDK only through StatisticsCore.record and SDKInit against one
 * StatisticsEndpoint that serves the whole class, then reads the JSON records and Authorization
 * headers the endpoint received. The SDK object persists between tests, so each test starts from a
 * re-initialised SDK, with the endpoint accepting and its lists cleared. Records are handled on
 * the SDK's HandlerThread named StatisticsCore, so tests call drain after recording and only then
 * inspect the endpoint. Setting refuse on the endpoint makes uploads fail, which keeps records in
 * the cache.
 */
package com.cynovel.statistics;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.HandlerThread;

import com.cynovel.statistics.models.*;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StatisticsEndpoint;

/** The SDK through its public calls, uploading to the stand-in data centre over the JDK's TLS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatisticsCoreTest {
    /**
     * Shared by all tests; its records and authorizations lists keep growing until init clears
     * them.
     */
    private static StatisticsEndpoint centre;

    @BeforeClass
    public static void startCentre() throws Exception {
        // This token matches the one sdkInit gives InitConfig and appears in the expected Bearer
        // header.
        centre = new StatisticsEndpoint("token-1");
        StatisticsEndpoint.trust();
    }

    @AfterClass
    public static void stopCentre() {
        centre.close();
    }

    /** The SDK object outlives each test; SDKInit's forced upload empties its cache. */
    @Before
    public void init() throws Exception {
        // A previous test may have left refuse set; clearing it first lets sdkInit's forced upload
        // succeed and empty the cache.
        centre.refuse = false;
        sdkInit();
        // Cleared after sdkInit, so whatever that forced upload sent is not counted by the test.
        centre.records.clear();
        centre.authorizations.clear();
    }

    @Test
    public void recordIsCachedWithParamCommonAndDynamicFields() throws Exception {
        STPageVisitParam page = new STPageVisitParam();
        page.setSourcePage("home");
        page.setUserId("u1");
        StatisticsCore.record(page);
        drain();
        // One record stays in the cache: drain only waits for the worker, and no upload was
        // triggered.
        assertTrue(centre.records.isEmpty());
        sdkInit(); // the forced upload sends what the cache holds
        assertEquals(1, centre.records.size());
        JsonObject r = centre.records.get(0);
        // Expected values come from the param's setters, from the InitConfig and InitParam built
        // in sdkInit, and from constants; type 14 is the code the SDK gives STPageVisitParam.
        String[][] fields = {{"sourcePage", "home"}, {"userId", "u1"}, {"areaId", "area-7"}, {"appVersion", "2.1.0"},
                {"channelName", "huawei"}, {"logfile_version", "3.0.4"}, {"systemCode", "Android"}, {"type", "14"}};
        // The field name is the assertion message, so a failure names the field that differs.
        for (String[] f : fields) assertEquals(f[0], f[1], r.get(f[0]).getAsString());
        assertFalse(r.get("deviceId").getAsString().isEmpty());
        assertTrue(r.get("logTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(r.has("limit"));
    }

    /**
     * A BaseParam subclass outside the SDK's own set; record rejects it with ERROR_PARAM even
     * though it implements both methods.
     */
    static class OwnParam extends BaseParam {
        @Override public int generateType() { return 1; }
        @Override public String generateName() { return "own"; }
    }

    @Test
    public void onlyTheSdksOwnParamsAreAccepted() throws Exception {
        assertEquals(STException.ERROR_PARAM,
                assertThrows(STException.class, () -> StatisticsCore.record(new OwnParam())).getCode());
        BaseParam[] params = {new STBasicParam(), new STBrokeNewsParam(), new STCollectParam(),
                new STCommentParam(), new STLoginParam(), new STMediaVisitParam(), new STPageVisitParam(),
                new STPraiseParam(), new STPushParam(), new STSearchParam(), new STShareParam(),
                new STSourceVisitParam(), new STVideoPlayParam(), new STAppStartParam(), new STAppExitParam()};
        for (BaseParam p : params) StatisticsCore.record(p);
        sdkInit();
        Set<Integer> types = new HashSet<>();
        for (JsonObject r : centre.records) types.add(r.get("type").getAsInt());
        assertEquals(params.length, centre.records.size());
        // A set as large as the array shows that no two param types share a type code.
        assertEquals("type codes are unique", params.length, types.size());
    }

    @Test
    public void twentyRecordsOrAnImmediateOneAreSentWithTheToken() throws Exception {
        for (int i = 0; i < 19; i++) StatisticsCore.record(new STBasicParam());
        drain();
        // No Authorization header arrived, so no upload was attempted for 19 records.
        assertTrue("19 records send nothing", centre.authorizations.isEmpty());
        StatisticsCore.record(new STBasicParam());
        drain();
        assertEquals(20, centre.records.size());
        assertEquals(Collections.singletonList("Bearer token-1"), centre.authorizations);
        // STAppStartParam is sent at once; the count grows to 21, not 41, because the first twenty
        // left the cache after their upload succeeded.
        StatisticsCore.record(new STAppStartParam());
        drain();
        assertEquals("the cache was emptied after the success", 21, centre.records.size());
    }

    @Test
    public void recordsPastAHundredStayForTheNextUpload() throws Exception {
        centre.refuse = true;
        for (int i = 0; i < 105; i++) StatisticsCore.record(new STBasicParam());
        drain();
        centre.refuse = false;
        // This start record triggers an upload, but only 100 of the 106 cached records go in it.
        StatisticsCore.record(new STAppStartParam());
        drain();
        assertEquals(100, centre.records.size());
        // The next upload carries the 6 left over plus this start record: 100 + 7 = 107.
        StatisticsCore.record(new STAppStartParam());
        drain();
        assertEquals(107, centre.records.size());
    }

    @Test
    public void refusedUploadKeepsTheCacheButSdkInitDropsItAnyway() throws Exception {
        centre.refuse = true;
        StatisticsCore.record(new STBasicParam());
        StatisticsCore.record(new STAppStartParam());
        drain();
        // Two records but one header: only the start record triggered an upload, and it was
        // refused.
        assertEquals(1, centre.authorizations.size());
        centre.refuse = false;
        StatisticsCore.record(new STAppExitParam());
        drain();
        // The two refused records arrive with the exit record, so the failure kept them cached and
        // the exit record also uploads at once.
        assertEquals(3, centre.records.size());
        centre.refuse = true;
        StatisticsCore.record(new STBasicParam());
        sdkInit();
        centre.refuse = false;
        StatisticsCore.record(new STAppStartParam());
        drain();
        // Only the new start record arrives (3 + 1 = 4), so SDKInit dropped the cached record even
        // though its upload was refused.
        assertEquals(4, centre.records.size());
    }

    @Test
    public void exitCarriesLastStartTimeAndSecondsSince() throws Exception {
        long before = System.currentTimeMillis();
        StatisticsCore.record(new STAppStartParam());
        long after = System.currentTimeMillis();
        // Sleeping past a second makes timeLength at least 1, since it counts whole seconds.
        Thread.sleep(1100);
        StatisticsCore.record(new STAppExitParam());
        drain();
        // Index 1 because the start record's own immediate upload put it at index 0.
        JsonObject exit = centre.records.get(1);
        assertEquals(11, exit.get("type").getAsInt());
        long start = exit.get("startTime").getAsLong();
        assertTrue(before <= start && start <= after);
        long seconds = exit.get("timeLength").getAsLong();
        assertTrue(seconds >= 1 && seconds <= (System.currentTimeMillis() - before) / 1000);
    }

    private static void sdkInit() throws Exception {
        InitConfig config = new InitConfig("area-7", "token-1");
        config.setUploadUrl(centre.url());
        StatisticsCore.SDKInit(RuntimeEnvironment.getApplication(), config, new InitParam("2.1.0", "huawei"));
        // SDKInit's forced upload runs on the worker; waiting here makes sure it reached the
        // endpoint before the caller clears or reads the lists.
        drain();
    }

    /** Waits until the SDK's worker thread has run everything posted so far. */
    static void drain() throws InterruptedException {
        // The worker is found by thread type and name; if no such thread exists yet, drain returns
        // at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "StatisticsCore".equals(t.getName())) {
                CountDownLatch done = new CountDownLatch(1);
                // The looper runs posted work in order, so when this countdown runs, everything
                // posted before it has run.
                new Handler(((HandlerThread) t).getLooper()).post(done::countDown);
                assertTrue(done.await(10, TimeUnit.SECONDS));
            }
        }
    }
}
