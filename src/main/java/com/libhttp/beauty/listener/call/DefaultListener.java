/*
 * Base request callbacks for subclasses to override. Success does nothing, while failure and error
 * only log a warning under the HttpManager tag.
 */
package com.libhttp.beauty.listener.call;

import android.util.Log;

import com.libhttp.beauty.HttpManager;

public class DefaultListener<T> {
    private static final String TAG = "HttpManager";

    public void handleSuccessResult(String message, T result) {
    }

    public void handleFailResult(String code, String message, T result) {
        Log.w(TAG, "fail " + code + ": " + message);
    }

    public void handleErrorException(HttpManager.HttpManagerException exception) {
        Log.w(TAG, "error", exception);
    }
}
