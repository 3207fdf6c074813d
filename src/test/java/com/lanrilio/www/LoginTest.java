/*
 * Drives CameraLoginActivity against the test server, which records every code it issues so a test
 * can read the right answer through server.code. Picture codes are keyed by "pic:" plus the
 * device's Android id, and SMS codes by "sms:" plus the phone number. Every test first waits for
 * the initial picture code to load, since the checks below depend on it being present.
 */
package com.lanrilio.www;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrilio.www.model.UserManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: picture code, SMS code, phone login, links. */
public class LoginTest extends ServerTest {
    /**
     * Eleven digits, long enough to pass the phone check; the ten-digit and three-digit values
     * used below are the failing cases.
     */
    private static final String PHONE = "13900000001";

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle through pause,
     * stop and restart.
     */
    private ActivityController<CameraLoginActivity> open() throws Exception {
        ActivityController<CameraLoginActivity> c = start(CameraLoginActivity.class, new Intent(app, CameraLoginActivity.class));
        waitUntil(() -> c.get().ivPicCode.getDrawable() != null);
        return c;
    }

    /**
     * The key must match the id the activity sends when it fetches the picture; otherwise this
     * reads the code issued for another key.
     */
    private String picCode() {
        return server.code("pic:" + Settings.System.getString(app.getContentResolver(), Settings.System.ANDROID_ID));
    }

    private static void type(CameraLoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void pictureCodeShownOnOpenAndTap() throws Exception {
        CameraLoginActivity a = open().get();
        // The first image decodes to 120 px wide; clearing it and tapping then shows that a tap
        // fetches a new one.
        assertEquals(120, a.ivPicCode.getDrawable().getIntrinsicWidth());
        a.ivPicCode.setImageDrawable(null);
        a.ivPicCode.performClick();
        waitUntil(() -> a.ivPicCode.getDrawable() != null);
    }

    @Test
    public void smsCodeChecksThenCountsDown() throws Exception {
        CameraLoginActivity a = open().get();
        // A ten-digit number fails the phone check; with PHONE, the next check to fail is the
        // empty picture code.
        type(a, R.id.edPhone, "1390000000");
        a.findViewById(R.id.tvCode).performClick();
        assertEquals(a.getString(R.string.camera_login_activity_1), toast());
        type(a, R.id.edPhone, PHONE);
        a.findViewById(R.id.tvCode).performClick();
        assertEquals(a.getString(R.string.camera_login_activity_6), toast());

        // A wrong picture code brings a server error toast, a fresh picture and an emptied field,
        // so the next try uses the new image.
        type(a, R.id.edPicCode, "x");
        a.ivPicCode.setImageDrawable(null);
        a.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> a.ivPicCode.getDrawable() != null);
        assertEquals("图片验证码错误", toast());
        assertEquals("", text(a, R.id.edPicCode));

        type(a, R.id.edPicCode, picCode());
        a.findViewById(R.id.tvCode).performClick();
        // Success both creates the SMS code on the server and disables the button, so it cannot be
        // pressed twice.
        waitUntil(() -> server.code("sms:" + PHONE) != null && !a.findViewById(R.id.tvCode).isEnabled());
        // After 30 s of looper time the button still shows the countdown text, and after 61 s it
        // is back to its resting text and enabled. The countdown therefore ends between 30 and 61
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(a, R.id.tvCode).startsWith(a.getString(R.string.camera_login_activity_4)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(a.getString(R.string.camera_login_activity_3), text(a, R.id.tvCode));
        assertTrue(a.findViewById(R.id.tvCode).isEnabled());
    }

    @Test
    public void phoneLogin() throws Exception {
        CameraLoginActivity a = open().get();
        // Each row reads: phone valid, SMS code filled, picture code filled, agreement checked,
        // expected toast. Exactly one input is wrong per row, so each toast is tied to one missing
        // input.
        int[][] mistakes = {{0, 1, 1, 1, R.string.camera_login_activity_5}, {1, 0, 1, 1, R.string.camera_login_activity_9},
                {1, 1, 0, 1, R.string.camera_login_activity_6}, {1, 1, 1, 0, R.string.camera_login_activity_10}};
        for (int[] m : mistakes) {
            type(a, R.id.edPhone, m[0] == 1 ? PHONE : "139");
            type(a, R.id.edCode, m[1] == 1 ? "1" : "");
            type(a, R.id.edPicCode, m[2] == 1 ? "1" : "");
            ((CheckBox) a.findViewById(R.id.cbSelected)).setChecked(m[3] == 1);
            a.findViewById(R.id.tvLogin).performClick();
            assertEquals(a.getString(m[4]), toast());
        }
        ((CheckBox) a.findViewById(R.id.cbSelected)).setChecked(true);
        // After the loop, edPhone holds PHONE and edCode holds "1" from the last row, so only the
        // picture code has to be set before asking for an SMS code.
        type(a, R.id.edPicCode, picCode());
        a.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> server.code("sms:" + PHONE) != null);
        // "1" is not the issued code, so the server rejects the login, the toast is awaited, and
        // the user stays logged out.
        a.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> "短信验证码错误".equals(toast()));
        assertFalse(UserManager.INSTANCE.isLogin());

        // The issued code logs in, finishes the screen and stores a user whose mobile is PHONE.
        type(a, R.id.edCode, server.code("sms:" + PHONE));
        a.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals(PHONE, UserManager.INSTANCE.getUserInfo().getMobile());
    }

    @Test
    public void linksSkipAndReturnLoggedIn() throws Exception {
        ActivityController<CameraLoginActivity> c = open();
        CameraLoginActivity a = c.get();
        // Each link opens an ACTION_VIEW intent for its document page.
        a.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals("http://docs.example/web/#/25?page_id=286", shadowOf(app).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tvServiceAgreement).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs.example/web/#/25?page_id=308", view.getDataString());

        // A restart while logged out keeps the screen. Signing up while it is stopped makes the
        // next restart finish it, so login state is checked each time the screen comes back.
        c.pause().stop().restart();
        assertFalse(a.isFinishing());
        c.pause().stop();
        UserManager.INSTANCE.setUserInfo(signUp(PHONE));
        c.restart();
        assertTrue(a.isFinishing());

        CameraLoginActivity b = open().get();
        // The skip control finishes a fresh screen without any login.
        b.findViewById(R.id.tvJump).performClick();
        assertTrue(b.isFinishing());
    }
}
