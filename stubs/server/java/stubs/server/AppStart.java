// The start command (not part of the app): starts the stand-in server, runs the app in Robolectric,
// opens the launcher or the route given with -Droute=/a/b and -Dextras=key=value,key=value, waits for
// the replies, prints the screen's visible texts and writes the screen to -Dpng (default screen.png).
// -Duser=<phone> first stores what the login screen (not in this tree) would for a user of stubs/user.json.
package stubs.server;

import android.app.Activity;
import android.os.Bundle;

import com.elledor.module_home.app.HomeApplication;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.user.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        boolean[] configFetched = new boolean[1];
        HomeApplication.whenConfigFetched(() -> configFetched[0] = true);
        Screens.waitFor(() -> configFetched[0], 10);
        signIn(System.getProperty("user", ""));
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

    private static void signIn(String phone) {
        for (JsonElement element : StandInServer.data("user").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(phone)) {
                CommonUtils values = CommonUtils.getInstance();
                values.setValue("token", user.get("token").getAsString());
                values.setValue("userName", phone);
                values.setValue("nickName", user.get("nickName").getAsString());
                values.setValue("sex", user.get("sex").getAsString());
                values.setValue("email", user.get("email").getAsString());
                values.setValue("headicon", user.get("logo").getAsString());
                values.setValue("login", new Gson().fromJson(user, UserInfoBean.class));
            }
        }
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }
}
