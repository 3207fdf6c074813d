/*
 * Adapts a Handler to Executor: each runnable is posted to the Handler's queue and runs later on
 * its thread.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
    private final Handler handler;

    HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
