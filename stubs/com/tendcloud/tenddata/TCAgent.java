// Stand-in for the TalkingData analytics SDK's TCAgent: logs each event and page instead of sending it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " / " + label);
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "page end " + page);
    }
}
