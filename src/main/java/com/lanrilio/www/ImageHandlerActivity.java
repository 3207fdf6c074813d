/*
 * Screen that shows only its name and receives two string lists, origins and paths, as extras;
 * enter puts both in, and handleIntent restores them into fields before the view is built.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

import java.util.ArrayList;

public class ImageHandlerActivity extends PlainScreenActivity {

    private static final String ORIGINS = "origins", PATHS = "paths";
    private ArrayList<String> mOrigins, mPaths;

    public static void enter(Activity activity, ArrayList<String> origins, ArrayList<String> paths) {
        activity.startActivity(new Intent(activity, ImageHandlerActivity.class)
                .putStringArrayListExtra(ORIGINS, origins).putStringArrayListExtra(PATHS, paths));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Each field is null when its extra is absent, for instance when the screen is started by
        // an intent other than the one enter builds.
        mOrigins = intent.getStringArrayListExtra(ORIGINS);
        mPaths = intent.getStringArrayListExtra(PATHS);
    }

    @Override
    protected String getActivityName() {
        return "图片处理";
    }
}
