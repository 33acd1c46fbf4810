package com.quavizo.btgame.account;

import android.util.Log;

import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.util.ToastHelper;

/**
 * Callback of one AccountApi / ApiClient request. All methods run on the Android main thread, in
 * this order: onBefore, then one of onData (the raw JSON answer), onNoLogin (the server answered
 * the not-logged-in state) or onError, and finally onAfter.
 */
public abstract class DataCallback {

    private static final String TAG = "DataCallback";

    /** Called before the request is sent. */
    public void onBefore() {
    }

    /** The server's JSON answer ({"state":..,"msg":..,"data":..}). */
    public abstract void onData(String data);

    /** The request failed (network, empty answer, or onData threw). */
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        ToastHelper.toUserMessage("网络异常，请稍后再试");
    }

    /** The server says the user is not (or no longer) logged in: the stored login is dropped. */
    public void onNoLogin() {
        UserManager.getInstance().logout();
        ToastHelper.toUserMessage("请先登录");
    }

    /** Called last, after onData, onNoLogin or onError. */
    public void onAfter() {
    }
}
