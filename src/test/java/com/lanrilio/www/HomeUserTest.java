/*
 * Each test signs up a new phone number on the test server, places the user in UserManager and
 * opens MainActivity. It then compares the screen with what the server holds, read back through
 * NetApi. Distinct numbers keep the tests' users apart, and waitUntil polls because the app's
 * requests complete on other threads.
 */
package com.lanrilio.www;

import android.content.Intent;
import android.view.View;

import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.util.SpUtils;

import org.junit.Test;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The returning user on the home screen: refresh, sex picker, VIP state. */
public class HomeUserTest extends ServerTest {

    /**
     * Setting the user before start means the activity is created with that user already logged
     * in.
     */
    private MainActivity home(UserInfo user) {
        UserManager.INSTANCE.setUserInfo(user);
        return start(MainActivity.class, new Intent(app, MainActivity.class)).get();
    }

    /**
     * execute() blocks, so each poll inside waitUntil asks the server again rather than reusing an
     * earlier answer.
     */
    private String serverSex(String token) throws Exception {
        return NetApi.getApi().getUserInfo(token).execute().body().getData().getSex();
    }

    @Test
    public void returningUserIsRefreshedAndPicksSex() throws Exception {
        UserInfo user = signUp("13800000001");
        MainActivity a = home(user);
        View sex = a.findViewById(R.id.flSex);
        waitUntil(() -> sex.getVisibility() == View.VISIBLE);
        assertEquals("用户0001", text(a, R.id.tvName));

        // Confirming before any sex is picked must toast and leave the server value at "0".
        a.findViewById(R.id.btn).performClick();
        assertEquals(a.getString(R.string.main_activity_8), toast());
        assertEquals("0", serverSex(user.getToken()));

        // Picking female stores "2", and picking male afterwards overwrites it with "1", so a
        // choice can be changed again.
        a.findViewById(R.id.llFemale).performClick();
        a.findViewById(R.id.btn).performClick();
        waitUntil(() -> "2".equals(serverSex(user.getToken())));
        a.findViewById(R.id.llMale).performClick();
        a.findViewById(R.id.btn).performClick();
        waitUntil(() -> "1".equals(serverSex(user.getToken())));
    }

    @Test
    public void vipInfoReachesHome() throws Exception {
        UserInfo vip = signUp("13800000002");
        // The VIP flag is set on the server before launch, so the first refresh must already show
        // both VIP markers.
        server.setVip(vip.getToken());
        MainActivity a = home(vip);
        waitUntil(() -> a.findViewById(R.id.flLoginVIP).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.ivVipCircle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nonVipThirdLaunchOpensVipPage() throws Exception {
        // A stored count of 2 makes this the third launch. The count reaching 3 shows the launch
        // was counted; by then the VIP page must have been started, and the VIP markers stay
        // hidden.
        SpUtils.put(app, "in_count", 2);
        MainActivity a = home(signUp("13800000003"));
        waitUntil(() -> SpUtils.getInt(app, "in_count", 0) == 3);
        assertNotNull(next(VIPActivity.class));
        assertEquals(View.GONE, a.findViewById(R.id.flLoginVIP).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivVipCircle).getVisibility());
    }

    @Test
    public void failedRefreshLogsOut() throws Exception {
        // An unknown token must log the user out and clear the name, even though a nickname was
        // stored with the user.
        MainActivity a = home(user("{\"token\":\"unknown\",\"nickname\":\"old\"}"));
        waitUntil(() -> !UserManager.INSTANCE.isLogin());
        assertEquals("", text(a, R.id.tvName));

        // With the server down the request itself fails, which must also log the user out and show
        // the failure toast.
        server.stop();
        home(user("{\"token\":\"t\"}"));
        waitUntil(() -> !UserManager.INSTANCE.isLogin());
        assertEquals("获取用户信息失败，请重新登录", toast());
    }
}
