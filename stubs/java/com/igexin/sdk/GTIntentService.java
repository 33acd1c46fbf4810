// Stand-in for the Getui push SDK's GTIntentService (not served; the push service is not rebuilt): the app's push receiver service; a start intent with "action" (PushConsts) and "payload" / "clientid" extras is handed to the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            dispatch(this, intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Gives this service its context when PushManager makes it outside the system. */
    void attachTo(Context context) {
        attachBaseContext(context);
    }

    void dispatch(Context context, Bundle extras) {
        switch (extras.getInt("action")) {
            case PushConsts.GET_MSG_DATA:
                onReceiveMessageData(context, new GTTransmitMessage(extras.getByteArray("payload")));
                break;
            case PushConsts.GET_CLIENTID:
                onReceiveClientId(context, extras.getString("clientid"));
                break;
            default:
                break;
        }
    }
}
