// Stand-in for the Getui push SDK's PushManager (not served; the push service is not rebuilt): keeps the app's push services; nothing arrives from outside, a test hands messages in through deliverPayload / deliverClientId.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the context; the user's push service class is not started, as no push service is reachable. */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.intentServiceClass = intentServiceClass;
    }

    /**
     * Hands a pass-through message with this payload to the registered intent service's
     * onReceiveMessageData, on the calling thread. Returns false when no service is registered yet.
     */
    public static boolean deliverPayload(byte[] payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", PushConsts.GET_MSG_DATA);
        extras.putByteArray("payload", payload);
        return INSTANCE.deliver(extras);
    }

    /** Hands a client id to the registered intent service's onReceiveClientId, on the calling thread. */
    public static boolean deliverClientId(String clientId) {
        Bundle extras = new Bundle();
        extras.putInt("action", PushConsts.GET_CLIENTID);
        extras.putString("clientid", clientId);
        return INSTANCE.deliver(extras);
    }

    private boolean deliver(Bundle extras) {
        Class<? extends GTIntentService> serviceClass;
        Context context;
        synchronized (this) {
            serviceClass = intentServiceClass;
            context = appContext;
        }
        if (serviceClass == null || context == null) {
            return false;
        }
        GTIntentService service;
        try {
            service = serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.attachTo(context);
        service.dispatch(context, extras);
        return true;
    }
}
