// Stand-in for Fast Android Networking's Rx2ANRequest (rx2-android-networking, not served): one POST over okhttp3 as RxJava 2 Observables.
package com.rx2androidnetworking;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Each subscription sends the request once (on the subscribing thread); disposing cancels it. */
public class Rx2ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, String> bodyParameters;
    private final Object tag;

    private Rx2ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        this.tag = builder.tag;
    }

    public Observable<String> getStringObservable() {
        return Observable.create(emitter -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            Request request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
            Call call = CLIENT.newCall(request);
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply reaches subscribers as a plain IOException in this stub,
                    // unlike the library, which delivers an ANError that carries the error code
                    // and body.
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                String body = response.body().string();
                emitter.onNext(body);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    /** The response body parsed with Gson into the type token's type. */
    public <T> Observable<T> getParseObservable(TypeToken<T> typeToken) {
        return getStringObservable().map(body -> {
            T parsed = GSON.fromJson(body, typeToken.getType());
            if (parsed == null) {
                throw new IOException("Empty response from " + url);
            }
            return parsed;
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) {
                bodyParameters.putAll(parameters);
            }
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            // The tag only goes onto the OkHttp request here, so there is no cancel-by-tag through
            // AndroidNetworking.cancel(tag) as the library offers.
            this.tag = tag;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
