/*
 * Screen that shows only its name; handleIntent reads its int "edit_mode" extra and falls back to
 * MainActivity.VIDEO_EDIT_WATER when the launcher set none.
 */
package com.lanrilio.www;

import android.content.Intent;

import com.lanrilio.www.base.PlainScreenActivity;

public class VideoActivity extends PlainScreenActivity {

    private int mEditMode;

    @Override
    protected void handleIntent(Intent intent) {
        mEditMode = intent.getIntExtra("edit_mode", MainActivity.VIDEO_EDIT_WATER);
    }

    @Override
    protected String getActivityName() {
        return "视频";
    }
}
