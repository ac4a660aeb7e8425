// The start command (not part of the app): starts the stand-in server, runs the app in Robolectric,
// opens the launcher or the route given with -Droute=/a/b and -Dextras=key=value,key=value, waits for
// the replies, prints the screen's visible texts and writes the screen to -Dpng (default screen.png).
// -Duser=<phone> first stores what the login screen (not in this tree) would for a user of stubs/user.json.
// -Dfragment=teletext|smallvideo|usercenter does the home screen's part (not in this tree) instead: it
// puts that tab fragment, made through the app's own calls with title= or channelId= of -Dextras, into a
// plain activity.
package stubs.server;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elledor.module_home.app.HomeApplication;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.user.UserInfoBean;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.inter.HomeActivityInterface;
import com.elledor.webtv.module_live.teletext.TeleTextFragment;
import com.elledor.webtv.module_news.news.smallvideo.fragment.SmallVideoFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        String fragment = System.getProperty("fragment", "");
        Activity activity = !fragment.isEmpty() ? host(tab(fragment, extras))
                : route.isEmpty() ? Screens.launcher() : Screens.open(route, extras);
        Screens.settle(Double.parseDouble(System.getProperty("wait", "3")));
        Screens.finishPages(activity.getWindow().getDecorView());
        Screens.settle(0.5);
        System.out.println("== " + (fragment.isEmpty() ? activity.getClass().getSimpleName() : fragment));
        for (String text : Screens.screenTexts(activity)) {
            System.out.println(text);
        }
        String png = System.getProperty("png", "screen.png");
        Screens.writePng(activity, png);
        System.out.println("== PNG: " + png);
    }

    /** The home screen's tab fragment of that name, as the home screen would make it. */
    private static Fragment tab(String name, Bundle extras) {
        switch (name) {
            case "teletext":
                return TeleTextFragment.newInstance(extras.getString("title", ""));
            case "smallvideo":
                return SmallVideoFragment.newInstance(extras.getString("channelId"));
            case "usercenter":
                Screens.resetRouter();
                return ARouter.getInstance().navigation(UserService.class).getUserCenterFragment(new HomeActivityInterface() {
                });
            default:
                throw new IllegalArgumentException("-Dfragment=teletext|smallvideo|usercenter, not " + name);
        }
    }

    private static Activity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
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
