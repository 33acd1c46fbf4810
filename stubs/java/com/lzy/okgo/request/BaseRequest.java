// Stand-in for OkGo 2.1.x BaseRequest (com.lzy.net:okgo, not served): url, params, tag and timeout of one okhttp3 call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected long connectTimeout;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public R connTimeOut(long millis) {
        this.connectTimeout = millis;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The okhttp3 request this builder describes. */
    public abstract Request generateRequest();

    /** A call for request on the shared client, with this request's connect timeout. */
    public Call generateCall(Request request) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout > 0) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(request);
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        return generateCall(generateRequest()).execute();
    }

    /** Runs the request in the background; every callback method runs on the main thread (onBefore on the caller's). */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Call call;
        try {
            call = generateCall(generateRequest());
        } catch (RuntimeException e) {
            OkGo.runOnMain(() -> {
                callback.onError(null, null, e);
                callback.onAfter(null, e);
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                OkGo.runOnMain(() -> {
                    callback.onError(c, null, e);
                    callback.onAfter(null, e);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Every code outside 200-299 is an error in this stub. OkGo 2's own call fails
                    // only on 404 and on 500 and above, and passes other codes such as 403 on to
                    // convertSuccess.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    final T result = callback.convertSuccess(response);
                    OkGo.runOnMain(() -> {
                        callback.onSuccess(result, c, response);
                        callback.onAfter(result, null);
                    });
                } catch (Exception e) {
                    OkGo.runOnMain(() -> {
                        callback.onError(c, response, e);
                        callback.onAfter(null, e);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
