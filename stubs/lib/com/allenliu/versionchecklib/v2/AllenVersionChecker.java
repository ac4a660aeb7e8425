// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.AllenVersionChecker), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

/** Makes update missions and cancels them. */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final List<DownloadBuilder> missions = new ArrayList<>();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission that downloads uiData's APK (no version request first); start it with executeMission. */
    public DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder builder = new DownloadBuilder(uiData);
        synchronized (missions) {
            missions.add(builder);
        }
        return builder;
    }

    /** Stops every mission made so far: running downloads end and their dialogs close. */
    public void cancelAllMission() {
        List<DownloadBuilder> all;
        synchronized (missions) {
            all = new ArrayList<>(missions);
            missions.clear();
        }
        for (DownloadBuilder builder : all) {
            builder.cancelMission();
        }
    }
}
