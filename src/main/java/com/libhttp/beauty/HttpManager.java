/*
 * Each call is posted to the main thread, where onStart shows the loading view and hands the work
 * to the pool. The pool then posts the Runnable that execute returns back to the main thread.
 */
package com.libhttp.beauty;

import android.os.Handler;
import android.os.Looper;

import com.libhttp.beauty.request.JsonRequestZip;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on worker threads and answers on the main thread. The request starts from a main-thread
 * post, so whatever the caller stores right after call() (a new token) is what the request sends.
 */
public class HttpManager {

    private static final HttpManager sInstance = new HttpManager();
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle threads, so
     * requests do not wait behind each other.
     */
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return sInstance;
    }

    public void call(final JsonRequestZip<?> request) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                request.onStart();
                mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // execute blocks this worker thread. The Runnable it returns hides the
                        // loading view and calls the listener on the main thread.
                        main.post(request.execute());
                    }
                });
            }
        });
    }

    public static class HttpManagerException extends Exception {
        public HttpManagerException(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
