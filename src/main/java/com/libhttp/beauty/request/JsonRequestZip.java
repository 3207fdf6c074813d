/*
 * Wraps one service call together with its result listener and an optional loading view.
 * HttpManager calls onStart on the main thread and execute on a worker thread, then runs the
 * Runnable that execute returns on the main thread.
 */
package com.libhttp.beauty.request;

import android.content.Context;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultListener;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Response;

/** T is free: call sites name either the data type or the envelope. */
public class JsonRequestZip<T> {

    private final OnCallSnakeServiceListener<? extends BaseJsonBean<?>> mService;
    @SuppressWarnings("rawtypes")
    private final DefaultListener mListener;
    private LoadingController mLoading;

    /**
     * The shared D ties the data type of the service's envelope to the listener's result type.
     */
    public <D> JsonRequestZip(Context context, OnCallSnakeServiceListener<BaseJsonBean<D>> service,
                              DefaultListener<D> listener) {
        mService = service;
        mListener = listener;
    }

    public void registerLoadingController(LoadingController controller) {
        mLoading = controller;
    }

    public void onStart() {
        if (mLoading != null) {
            mLoading.show();
        }
    }

    /** Runs the call on the current (worker) thread; returns the listener's answer to run on the main thread. */
    public Runnable execute() {
        BaseJsonBean<?> body = null;
        Exception error = null;
        try {
            // Retrofit's synchronous execute blocks this thread until it gets a response or
            // throws. The service always receives an empty parameter list.
            Response<? extends BaseJsonBean<?>> response = mService.callSnakeServiceListener(new ArrayList<String>()).execute();
            body = response.body();
            // A non-2xx status or an empty body becomes an IOException, for example "HTTP 500".
            // This means result is never null once the error check has passed.
            if (!response.isSuccess() || body == null) {
                error = new IOException("HTTP " + response.code());
            }
        } catch (Exception e) {
            error = e;
        }
        final BaseJsonBean<?> result = body;
        final Exception exception = error;
        return new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (mLoading != null) {
                    // The loading view is hidden before the listener runs, whatever the outcome.
                    mLoading.dismiss();
                }
                if (exception != null) {
                    mListener.handleErrorException(new HttpManager.HttpManagerException(exception));
                } else if (BaseJsonBean.SUCCESS.equals(result.getCode())) {
                    mListener.handleSuccessResult(result.getMessage(), result.getData());
                } else {
                    // An HTTP 200 reply whose code is not "200" ends up here, with the server's
                    // code and message.
                    mListener.handleFailResult(result.getCode(), result.getMessage(), result.getData());
                }
            }
        };
    }
}
