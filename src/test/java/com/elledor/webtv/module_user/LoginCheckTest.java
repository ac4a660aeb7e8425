/*
 * Calls CommonUtils.checkLogin against StandInServer and turns the callback into a string: "true"
 * or "false" from onResult, "error " plus the message from onError. The first test shows that the
 * answer follows the stored token. The second test stops the server to reach the error branch and
 * restarts it in finally, so the class-level stop and later tests find it running.
 */
package com.elledor.webtv.module_user;

import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.service.UserService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckTest {
    private static String check() {
        // A one-element array lets the anonymous callback write a result that the method can read;
        // null means no callback has arrived yet, and that is what is returned if the wait runs
        // out.
        final String[] answer = new String[1];
        CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
            @Override
            public void onError(String msg) {
                answer[0] = "error " + msg;
            }

            @Override
            public void onResult(boolean isLogin) {
                answer[0] = String.valueOf(isLogin);
            }
        });
        Screens.waitFor(() -> answer[0] != null, 20);
        return answer[0];
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void theServerJudgesTheStoredToken() throws Exception {
        StandInServer.start();
        Screens.resetRouter();
        assertEquals("false", check());
        UserTestSupport.signIn("M");
        assertEquals("true", check());
        // Only the token changes here, to one for another number, and the rest of the sign-in data
        // stays, yet the check fails again.
        CommonUtils.getInstance().setValue("token", "token-13613618888");
        assertEquals("false", check());
    }

    @Test
    public void serverDownIsAnError() throws Exception {
        Screens.resetRouter();
        UserTestSupport.signIn("M");
        StandInServer.stop();
        try {
            assertTrue(check().startsWith("error"));
        } finally {
            StandInServer.start();
        }
    }
}
