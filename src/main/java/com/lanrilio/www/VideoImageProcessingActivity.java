/*
 * Screen that shows only its name; enter builds an explicit intent with no extras, and
 * getActivityName gives both its title and its tracked page name.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class VideoImageProcessingActivity extends PlainScreenActivity {

    public static void enter(Activity activity) {
        activity.startActivity(new Intent(activity, VideoImageProcessingActivity.class));
    }

    @Override
    protected String getActivityName() {
        return "拼图拼视频";
    }
}
