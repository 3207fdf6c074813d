/*
 * Tests WeChat login from CameraLoginActivity and phone binding in CameraLoginBindActivity against
 * the server. wxLogin() opens a fresh login screen and taps the WeChat button, then starts
 * WXEntryActivity with the intent the app launched, if there is one. The first test goes through
 * three stages in order: no WeChat package installed, a new WeChat account that must be sent to
 * binding, and the same account after its phone is bound. The second test drives the bind screen's
 * input checks and its SMS code flow.
 */
package com.lanrilio.www;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login, and binding a phone to a WeChat user. */
public class WxLoginTest extends ServerTest {
    private static final String PHONE = "13700000001";

    /** Taps WeChat on a fresh login screen and lets the WeChat stand-in answer. */
    private CameraLoginActivity wxLogin() throws Exception {
        CameraLoginActivity a = start(CameraLoginActivity.class, new Intent(app, CameraLoginActivity.class)).get();
        a.findViewById(R.id.ivWeixin).performClick();
        Intent entry = next(WXEntryActivity.class);
        // With no WXEntryActivity intent the screen is returned as it is, so the caller can check
        // its toast.
        if (entry != null) {
            start(WXEntryActivity.class, entry);
        }
        return a;
    }

    @Test
    public void wxLoginNewThenBoundUser() throws Exception {
        wxLogin();
        assertEquals(app.getString(R.string.camera_login_activity_8), toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // ACCOUNT is a static field the test sets to choose the WeChat account; the nickname check
        // below expects "alice" back.
        WXAPIFactory.ACCOUNT = "alice";
        CameraLoginActivity a = wxLogin();
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand back the found intent.
        Intent[] bind = new Intent[1];
        waitUntil(() -> (bind[0] = next(CameraLoginBindActivity.class)) != null);
        UserInfo user = (UserInfo) bind[0].getSerializableExtra("USER");
        assertEquals("alice", user.getNickname());
        assertNull(user.getMobile());
        assertFalse(a.isFinishing());
        // A WeChat user with no phone gets a bind screen but is not logged in, and the login
        // screen stays open.
        assertFalse(UserManager.INSTANCE.isLogin());

        // Binds PHONE to alice's token straight through the API; the SMS send comes first so that
        // server.code has a code for it.
        NetApi.getApi().getSmsSend(PHONE).execute();
        NetApi.getApi().getBindMobile(user.getToken(), PHONE, server.code("sms:" + PHONE)).execute();
        CameraLoginActivity b = wxLogin();
        // The same WeChat account now logs in directly. The matching token shows it is the user
        // that was bound.
        waitUntil(() -> b.isFinishing());
        assertEquals(user.getToken(), UserManager.INSTANCE.getToken());
        // Null means this login started no bind screen, because next() already consumed the
        // earlier intents.
        assertNull(next(CameraLoginBindActivity.class));
    }

    @Test
    public void bindPhone() throws Exception {
        // Creates a WeChat user directly through the API, with its avatar URL on the test server.
        UserInfo user = NetApi.getApi().getWeixinLogin("o1", "u1", "bob", server.getBaseUrl() + "img/bob.png")
                .execute().body().getData();
        CameraLoginBindActivity a = start(CameraLoginBindActivity.class,
                new Intent(app, CameraLoginBindActivity.class).putExtra("USER", user)).get();
        assertEquals("bob", text(a, R.id.tvName));
        // A controller on the drawee shows an image request was set for the avatar.
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.ivThumb)).hasController());

        EditText phone = a.findViewById(R.id.edPhone), code = a.findViewById(R.id.edCode);
        // "137" is too short to be a full phone number. Tapping for a code and tapping login each
        // give their own toast, and so does the full number with an empty code.
        phone.setText("137");
        a.findViewById(R.id.tvCode).performClick();
        assertEquals(a.getString(R.string.camera_login_activity_1), toast());
        a.findViewById(R.id.tvLogin).performClick();
        assertEquals(a.getString(R.string.camera_login_activity_5), toast());
        phone.setText(PHONE);
        a.findViewById(R.id.tvLogin).performClick();
        assertEquals(a.getString(R.string.camera_login_activity_9), toast());

        a.findViewById(R.id.tvCode).performClick();
        // After a code request with a valid phone, the code button is disabled.
        assertFalse(a.findViewById(R.id.tvCode).isEnabled());
        // The SMS request completes asynchronously, so the code is polled from the server before
        // it is typed in.
        waitUntil(() -> server.code("sms:" + PHONE) != null);
        code.setText(server.code("sms:" + PHONE));
        a.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals(PHONE, UserManager.INSTANCE.getUserInfo().getMobile());
        assertNotNull(UserManager.INSTANCE.getToken());
    }
}
