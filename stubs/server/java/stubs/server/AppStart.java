// The start command (not part of the app): starts the stand-in server, runs the app in Robolectric,
// opens the launcher or the route given with -Droute=/a/b and -Dextras=key=value,key=value, waits for
// the replies, prints the screen's visible texts and writes the screen to -Dpng (default screen.png).
package stubs.server;

import android.app.Activity;
import android.os.Bundle;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        String route = System.getProperty("route", "");
        Bundle extras = new Bundle();
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = route.isEmpty() ? Screens.launcher() : Screens.open(route, extras);
        Screens.settle(Double.parseDouble(System.getProperty("wait", "3")));
        Screens.finishPages(activity.getWindow().getDecorView());
        Screens.settle(0.5);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screens.screenTexts(activity)) {
            System.out.println(text);
        }
        String png = System.getProperty("png", "screen.png");
        Screens.writePng(activity, png);
        System.out.println("== PNG: " + png);
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }
}
