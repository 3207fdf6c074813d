/*
 * Adapts LoadingPopup to the request library's LoadingController, so that a request can show and
 * hide a progress dialog while it runs.
 */
package com.lanrilio.www.loading;

import android.content.Context;

import com.libhttp.beauty.request.LoadingController;
import com.libloading.beauty.LoadingPopup;

public class LoadingPopupListener implements LoadingController {
    private final LoadingPopup mPopup;

    public LoadingPopupListener(Context context) {
        mPopup = new LoadingPopup(context);
    }

    @Override
    public void show() {
        // Not cancelable, so back cannot hide the dialog while the request runs.
        mPopup.show(false);
    }

    @Override
    public void dismiss() {
        mPopup.dismiss();
    }
}
