/*
 * Screen that shows only its name and carries an int under the "type" extra; enter writes the int
 * and handleIntent reads it into mType before the layout is set.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class CenterActivity extends PlainScreenActivity {

    private static final String TYPE = "type";
    private int mType;

    public static void enter(Activity activity, int type) {
        activity.startActivity(new Intent(activity, CenterActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the extra, mType is 0.
        mType = intent.getIntExtra(TYPE, 0);
    }

    @Override
    protected String getActivityName() {
        return "个人中心";
    }
}
