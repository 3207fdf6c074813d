/*
 * Another screen that shows only its name: enter builds an explicit intent with no extras, and
 * getActivityName supplies both the title and the tracked page name.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class AlbumActivity extends PlainScreenActivity {

    public static void enter(Activity activity) {
        activity.startActivity(new Intent(activity, AlbumActivity.class));
    }

    @Override
    protected String getActivityName() {
        return "图片水印";
    }
}
