/*
 * A service that cannot be bound: onBind returns null, so it can only be started.
 */
package com.lanrilio.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's own service, started by PushManager.initialize. */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
