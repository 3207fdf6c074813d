/*
 * Screen that shows only its name; enter starts it by explicit intent, and getActivityName is both
 * its visible title and its tracked page name.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class CameraActivity extends PlainScreenActivity {

    public static void enter(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    @Override
    protected String getActivityName() {
        return "相机";
    }
}
