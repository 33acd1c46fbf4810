package com.quavizo.btgame.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.codec.DesCipher;
import com.quavizo.btgame.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The HTTP client behind AccountApi (RxJava 1). A request is a POST to {@link ApiUrls#baseUrl}
 * with one form field "data" = DesCipher.encryptString(ApiUtils.joinParams(params)), where params
 * are the caller's map plus the common parameters of {@link BaseRequest2#targetParams}. The answer
 * is handed to the {@link DataCallback} on the main thread.
 */
public class ApiClient {

    private static volatile ApiClient instance;

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /** Delivers on the Android main thread. */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    OkHttpClient httpClient() {
        return httpClient;
    }

    /**
     * Sends one request.
     *
     * @param fragment the screen the request belongs to (the caller ties the subscription to it); may be null
     * @param map      request parameters, "api" naming the server action
     * @param userFlag true: the logged-in user's username and token are added where the map has none
     * @param uriKey   path appended to baseUrl; "" for the endpoint itself
     */
    public Subscription request(BaseFragment fragment, Map<String, String> map, boolean userFlag, String uriKey,
                                final DataCallback callback) {
        Map<String, String> params = BaseRequest2.targetParams(map, userFlag);
        String url = TextUtils.isEmpty(uriKey) ? ApiUrls.baseUrl : ApiUrls.baseUrl + uriKey;
        final Request request = new Request.Builder()
                .url(url)
                .tag(params.get("api"))
                .post(new FormBody.Builder().add("data", encrypt(params)).build())
                .build();
        return execute(request, callback);
    }

    /**
     * Multipart upload: the encrypted "data" field as in {@link #request} plus one file part per
     * entry of fileParams (part name = key). The logged-in user's name and token are added.
     */
    public Subscription upload(Map<String, String> params, Map<String, File> fileParams, final DataCallback callback) {
        Map<String, String> target = BaseRequest2.targetParams(params, true);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", encrypt(target));
        if (fileParams != null) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                if (file != null) {
                    body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                }
            }
        }
        Request request = new Request.Builder()
                .url(ApiUrls.baseUrl)
                .tag(target.get("api"))
                .post(body.build())
                .build();
        return execute(request, callback);
    }

    private static String encrypt(Map<String, String> params) {
        return DesCipher.encryptString(ApiUtils.joinParams(params));
    }

    private Subscription execute(final Request request, final DataCallback callback) {
        if (callback != null) {
            callback.onBefore();
        }
        return Observable.fromCallable(() -> {
                    try (Response response = httpClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        ResponseBody body = response.body();
                        return body == null ? "" : body.string();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String content) {
                        if (callback == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            ToastHelper.toUserMessage("服务器开小差了，请稍候重试~~~~");
                            callback.onError(new IOException("empty answer"));
                        } else if (BaseRequest2.isNoLoginAnswer(content)) {
                            callback.onNoLogin();
                        } else {
                            try {
                                callback.onData(content);
                            } catch (RuntimeException e) {
                                callback.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                            callback.onAfter();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onAfter();
                        }
                    }
                });
    }
}
