/*
 * A screen that only supplies its fixed display name to PlainScreenActivity.
 */
package com.lanrilio.www.videowatermark;

import com.lanrilio.www.base.PlainScreenActivity;

public class ExtractVideoUrlActivity extends PlainScreenActivity {

    @Override
    protected String getActivityName() {
        return "链接去水印";
    }
}
