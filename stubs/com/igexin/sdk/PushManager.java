// Stand-in for the Getui push SDK's PushManager: starts the app's push service and hands this install's
// client id to the registered intent service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    /**
     * Random per process and never registered, whereas Getui's servers assign a lasting client id.
     */
    private final String mClientId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> serviceClass) {
        context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
    }
}
