// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a plain coloured placeholder naming the ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {

    public Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, String name) {
        super(context);
        mListener = listener;
        setBackgroundColor(0xFF3949AB);
        TextView text = new TextView(context);
        text.setText(name);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void render() {
        // Reports success at once, where GDT renders first; no exposure, click or failure callback
        // ever fires.
        mListener.onRenderSuccess(this);
    }
}
