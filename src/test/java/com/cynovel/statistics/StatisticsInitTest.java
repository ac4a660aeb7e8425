package com.cynovel.statistics;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynovel.statistics.models.InitConfig;
import com.cynovel.statistics.models.InitParam;
import com.cynovel.statistics.models.STAppExitParam;
import com.cynovel.statistics.models.STBasicParam;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric keeps one class loader per configuration, so the SDK's singleton outlives a test. The
 * (empty) extra instrumented package gives this class a configuration, and so a StatisticsHelper, of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.cynovel.statistics.fresh")
public class StatisticsInitTest {
    @Test
    public void recordNeedsInitAndInitNeedsTokenAreaAndVersion() throws Exception {
        long before = System.currentTimeMillis();
        assertEquals(STException.ERROR_INIT, code(() -> StatisticsCore.record(new STBasicParam())));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(STException.ERROR_TOKEN,
                code(() -> StatisticsCore.SDKInit(app, new InitConfig("a1", ""), new InitParam("1.0", "c"))));
        assertEquals(STException.ERROR_AREA_ID,
                code(() -> StatisticsCore.SDKInit(app, new InitConfig("", "t"), new InitParam("1.0", "c"))));
        assertEquals(STException.ERROR_APP_VERSION,
                code(() -> StatisticsCore.SDKInit(app, new InitConfig("a1", "t"), new InitParam("", "c"))));
        // a failed init leaves the SDK refusing records
        assertEquals(STException.ERROR_APP_VERSION, code(() -> StatisticsCore.record(new STBasicParam())));

        // an exit before any start counts from the SDK's creation, in milliseconds
        InitConfig config = new InitConfig("a1", "t");
        config.setUploadUrl("https://127.0.0.1:1/"); // nobody listens: the record stays in the cache
        StatisticsCore.SDKInit(app, config, new InitParam("1.0", "c"));
        StatisticsCore.record(new STAppExitParam());
        StatisticsCoreTest.drain();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("RecordDb").getPath(), null, 0);
        try (Cursor c = db.rawQuery("select content from record", null)) {
            assertTrue(c.moveToFirst());
            JsonObject exit = JsonParser.parseString(c.getString(0)).getAsJsonObject();
            long start = exit.get("startTime").getAsLong();
            assertTrue(start >= before && start <= System.currentTimeMillis());
            assertTrue(exit.get("timeLength").getAsLong() <= (System.currentTimeMillis() - before) / 1000);
        } finally {
            db.close();
        }
    }

    private static int code(ThrowingRunnable call) {
        return assertThrows(STException.class, call).getCode();
    }
}
