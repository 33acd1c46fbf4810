// Stand-in for the Getui push SDK's PushConsts (not served; the push service is not rebuilt): the "action" values of push broadcasts and service intents.
package com.igexin.sdk;

public final class PushConsts {

    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private PushConsts() {
    }
}
