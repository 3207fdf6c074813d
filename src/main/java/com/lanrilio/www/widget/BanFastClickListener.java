/*
 * Wraps another click listener and keeps the time of the last click it forwarded.
 */
package com.lanrilio.www.widget;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on only when the previous one was at least half a second earlier. */
public class BanFastClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private final View.OnClickListener mListener;
    /**
     * Starting below zero lets the first click through, even when elapsedRealtime is close to
     * zero.
     */
    private long mLastClick = -MIN_INTERVAL;

    public BanFastClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 1000 and 1400 ms: the second is dropped. A third click at 1500 passes, because
        // dropped clicks do not move the mark.
        if (now - mLastClick < MIN_INTERVAL) {
            return;
        }
        mLastClick = now;
        mListener.onClick(v);
    }
}
