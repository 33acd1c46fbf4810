package com.quavizo.btgame.push;

import com.igexin.sdk.PushService;

/**
 * The app's own Getui push service, handed to PushManager.initialize in MainActivity; the
 * push connection runs in it. Messages and the client id are delivered to PushIntentService.
 */
public class DemoPushService extends PushService {
}
