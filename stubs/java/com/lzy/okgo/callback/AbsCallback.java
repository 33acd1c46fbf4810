// Stand-in for OkGo 2.1.x AbsCallback (com.lzy.net:okgo, not served): the result hooks of BaseRequest.execute(callback).
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Before the request is sent (on the thread calling execute). */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the successful response into the result (on a background thread). */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure, an HTTP error status or a conversion failure; response may be null. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess or onError. */
    public void onAfter(T t, Exception e) {
    }

    /** Download progress: bytes so far, total bytes (-1 if unknown), fraction 0..1, bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
