/*
 * Tests the profile screen after signIn("F"), with StandInServer started before each test. One
 * helper opens the sex dialog and confirms it. Another clears old toasts, presses commit and waits
 * for a new toast. The tests cover the display and validation, a save sent to /user/saveProfile
 * that updates CommonUtils and posts a LoginMessage, a picked picture uploaded to /user/updateLogo
 * before the save, and a refused upload that leaves the default head icon.
 */
package com.elledor.webtv.module_user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stubs.server.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        UserTestSupport.signIn("F");
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the sex dialog, taps the option (or none when -1) and confirms. */
    private static void chooseSex(Activity a, int option) {
        a.findViewById(R.id.sex_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option index serves as both position and id; -1 skips the tap, so the dialog is
        // confirmed with nothing chosen.
        if (option >= 0) dialog.getListView().performItemClick(null, option, option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastAfterCommit(Activity a) {
        // Resetting first stops a toast from an earlier step from satisfying the wait; if no toast
        // comes in time, null is returned.
        ShadowToast.reset();
        a.findViewById(R.id.commit).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheUserAndRefusesBadOrNoChanges() {
        Activity a = Screens.open("/users/userInfo", null);
        assertEquals("小明", text(a, R.id.nickname));
        assertEquals("女", text(a, R.id.sex));
        assertEquals("xiaoming@example.com", ((EditText) a.findViewById(R.id.email)).getHint().toString());
        // The phone number is masked: 13800138000 keeps its first three and last four digits,
        // giving 138****8000.
        assertEquals("138****8000", text(a, R.id.phone_num));
        // confirming the sex dialog without a tap keeps the current sex
        chooseSex(a, -1);
        assertEquals("女", text(a, R.id.sex));
        assertEquals("请选择您要修改的信息！", toastAfterCommit(a));
        ((EditText) a.findViewById(R.id.email)).setText("not-an-email");
        // An invalid email is refused with a format toast.
        assertEquals("邮箱格式不正确！", toastAfterCommit(a));
    }

    @Test
    public void savedChangesComeBackFromTheServer() {
        UserTestSupport.Events events = new UserTestSupport.Events();
        BusFactory.getBus().register(events);
        // a parameter separator in the nickname stays in its value
        CommonUtils.getInstance().setValue("nickName", "小明&小红");
        Activity a = Screens.open("/users/userInfo", null);
        chooseSex(a, 0);
        ((EditText) a.findViewById(R.id.email)).setText("ming@example.org");
        a.findViewById(R.id.commit).performClick();
        // Finishing the activity is the sign that the save path has completed.
        Screens.waitFor(a::isFinishing, 20);
        BusFactory.getBus().unregister(events);
        // Exactly one profile save request must reach the server.
        assertEquals(1, server.received("/user/saveProfile").size());
        assertEquals("M", CommonUtils.getInstance().getSex());
        assertEquals("ming@example.org", CommonUtils.getInstance().getEmail());
        assertEquals("小明&小红", CommonUtils.getInstance().getNickName());
        assertTrue(((Event.LoginMessage) events.got.get(0)).isLogin());
        assertTrue(a.isFinishing());
    }

    private static void pickPicture(Activity a) throws Exception {
        File file = File.createTempFile("head", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already made the file; the PNG is
        // found under the directory named by the stubs.root property.
        Files.copy(Paths.get(System.getProperty("stubs.root"), "src/main/res/drawable/comment_head_default.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        a.findViewById(R.id.head_icon).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with the file's URI to the activity's picker request plays the part
        // of the user picking that picture.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The condition is never true, so this waits the whole period and lets the picked picture
        // be processed.
        Screens.waitFor(() -> false, 2);
    }

    @Test
    public void aPickedPictureIsUploadedThenAChangedSexSavedAndTheInfoFetchedAgain() throws Exception {
        // a user without a nickname is stored under the masked phone number
        CommonUtils.getInstance().setValue("userName", "13613618888");
        CommonUtils.getInstance().setValue("nickName", "");
        Activity a = Screens.open("/users/userInfo", null);
        pickPicture(a);
        chooseSex(a, 0);
        a.findViewById(R.id.commit).performClick();
        Screens.waitFor(a::isFinishing, 20);
        String logo = server.received("/user/updateLogo").get(0).param("logo");
        // The logo parameter must be Base64 that decodes to a non-empty byte array.
        assertTrue(java.util.Base64.getDecoder().decode(logo).length > 0);
        assertTrue(CommonUtils.getInstance().getHeadIcon().contains("user/logo?username=13613618888"));
        assertEquals("M", CommonUtils.getInstance().getSex());
        assertEquals("136****8888", CommonUtils.getInstance().getNickName());
    }

    @Test
    public void aRefusedUploadShowsTheOldHeadIcon() throws Exception {
        // The test expects the upload for this user name to be refused, so commit shows the
        // upload-failure toast.
        CommonUtils.getInstance().setValue("userName", "13700137000");
        Activity a = Screens.open("/users/userInfo", null);
        pickPicture(a);
        assertEquals("网络异常，头像上传失败！", toastAfterCommit(a));
        // A full one-period wait gives the icon time to revert before the drawable's resource is
        // checked.
        Screens.waitFor(() -> false, 1);
        assertEquals(R.drawable.comment_head_default,
                shadowOf(((android.widget.ImageView) a.findViewById(R.id.head_icon)).getDrawable()).getCreatedFromResId());
    }
}
