/*
 * Base class for Robolectric tests that run the app against a StubServer. Before each test it
 * starts a fresh server with argument 0 and points the system properties "lanrilio.server" and
 * "wx.api" at its base URL. It also grants every permission the app's package info requests. After
 * each test it pauses, stops and destroys every activity opened through start(), then stops the
 * server. Helpers sign up users through NetApi, read pending started intents, and read toast and
 * TextView text.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrilio.stub.StubServer;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app against the server stand-in on loopback, all permissions allowed. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Set in every @Before because each test gets a new server with its own base URL.
        System.setProperty("lanrilio.server", server.getBaseUrl());
        System.setProperty("wx.api", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // Grants exactly the requestedPermissions listed for the app's own package, so the tests
        // never meet a permission prompt or denial.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopServer() {
        // Only controllers registered by start() are torn down here; an activity built any other
        // way is left running.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    /** A user made by the server's own phone sign-up, through the app's API. */
    protected UserInfo signUp(String phone) throws Exception {
        NetApi.getApi().getSmsSend(phone).execute();
        // Needs the getSmsSend call above first, so that server.code("sms:" + phone) has a code to
        // return for this phone.
        return NetApi.getApi().getLogin(phone, server.code("sms:" + phone), "a", "c").execute().body().getData();
    }

    protected static UserInfo user(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    /** The next started activity of that class, skipping others. */
    protected Intent next(Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes
        // skipped here are gone for later calls. The loop ends with null once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
