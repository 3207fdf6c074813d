// Stand-in for the TT (Pangle) ad SDK's express ad: render() gives a coloured placeholder of the slot's size (dp).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }

    private final Context mContext;
    private final AdSlot mSlot;
    private final int mIndex;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        mContext = context;
        mSlot = slot;
        mIndex = index;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Succeeds at once with a local TextView and never calls onRenderFail, onAdShow or
     * onAdClicked, unlike the real SDK, which renders the fetched ad and can fail.
     */
    public void render() {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView view = new TextView(mContext);
        view.setText("TT " + mSlot.codeId + " " + mIndex);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF00897B);
        view.setMinimumWidth((int) (mSlot.width * density));
        view.setMinimumHeight((int) (mSlot.height * density));
        if (mListener != null) {
            mListener.onRenderSuccess(view, mSlot.width, mSlot.height);
        }
    }
}
