package com.quavizo.btgame.rx.observer;

import android.util.Log;

import com.quavizo.btgame.util.ToastHelper;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of GameApiService streams: {@link #reportError(Throwable)} logs the failure and
 * tells the user, then {@link #onErrorHandled()} lets the screen reset its loading state.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private static final String TAG = "ErrorConsumer";

    @Override
    public void accept(Throwable throwable) throws Exception {
        reportError(throwable);
        onErrorHandled();
    }

    protected void reportError(Throwable throwable) {
        Log.w(TAG, "request failed", throwable);
        ToastHelper.toUserMessage("网络异常，请稍后再试");
    }

    protected void onErrorHandled() {
    }
}
