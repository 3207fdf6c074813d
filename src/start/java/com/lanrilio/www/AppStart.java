/*
 * Runs the whole app inside one Robolectric test method. Both url properties are set before any
 * activity is built, so every request the app makes reaches the local StubServer. Each loop pass
 * builds the activity named by the last started intent, lets queued work run, and prints the
 * visible text. It then takes the next started activity intent as the following screen.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): starts the server stand-in on loopback, points the app at it, launches the
 * launcher activity under Robolectric with the asked permissions allowed, follows each screen it starts and
 * prints what each shows. README: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("lanrilio.server", server.getBaseUrl());
        // WXUtil reads wx.api on every call, so this also sends the OAuth requests to the same
        // server.
        System.setProperty("wx.api", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granting every permission the manifest requests keeps permission requests from halting
        // the walk.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens are visited, so two screens that start each other cannot loop
        // forever; a null intent ends the walk sooner.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as a browser VIEW of a url, name no class to
            // build, so they are printed and skipped.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent.getAction() + " " + intent.getData());
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop();
    }

    /**
     * Thirty rounds of 100 ms of looper time and 50 ms of real sleep, about 3 s and 1.5 s in
     * total. This gives request threads time to finish and the main looper time to run what they
     * post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Walks the tree depth first; a view that is not shown prunes its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint in brackets, so a hint of Phone prints as [Phone];
            // with neither text nor hint, nothing is printed.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
