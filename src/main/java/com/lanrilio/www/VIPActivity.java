/*
 * Screen that shows only its name and carries one boolean under the "auto" extra: enter sets it,
 * and handleIntent copies it into mAuto before the layout exists.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class VIPActivity extends PlainScreenActivity {

    private static final String AUTO = "auto";
    private boolean mAuto;

    public static void enter(Activity activity, boolean auto) {
        activity.startActivity(new Intent(activity, VIPActivity.class).putExtra(AUTO, auto));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A launch without the extra reads false.
        mAuto = intent.getBooleanExtra(AUTO, false);
    }

    @Override
    protected String getActivityName() {
        return "开通会员";
    }
}
