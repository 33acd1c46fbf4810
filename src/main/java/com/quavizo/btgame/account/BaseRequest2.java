package com.quavizo.btgame.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.listener.ViewModeCallback;
import com.rx2androidnetworking.Rx2ANRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the RxJava 2 request layer (ApiRequest): the common request parameters, the
 * not-logged-in answer check and the node check run by the splash and the settings screens.
 */
public abstract class BaseRequest2 {

    /** The state the server answers for an unknown user, a wrong token or an expired login. */
    public static final String STATE_NO_LOGIN = "no_login";

    private static final String OK_FILE = "/ok.txt";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Builds the network request (POST to ApiUrls.baseUrl) for one api call. */
    public abstract Rx2ANRequest buildRequest(Map<String, String> params);

    public Rx2ANRequest request(Map<String, String> params) {
        return buildRequest(params);
    }

    /** The caller's params plus the common ones (logged-in user's username/token, channel tgid). */
    protected Map<String, String> buildTargetParams(Map<String, String> params) {
        return targetParams(params, true);
    }

    /**
     * A sorted copy of params with the common parameters added where the caller gave none:
     * username and token of the logged-in user (only when withUser) and tgid (the channel).
     */
    static Map<String, String> targetParams(Map<String, String> params, boolean withUser) {
        Map<String, String> target = new TreeMap<>();
        if (params != null) {
            target.putAll(params);
        }
        if (withUser) {
            UserInfoBean user = UserManager.getInstance().getUserInfo();
            if (user != null && TextUtils.isEmpty(target.get("username"))) {
                target.put("username", user.getUsername());
                target.put("token", user.getToken());
            }
        }
        if (TextUtils.isEmpty(target.get("tgid"))) {
            target.put("tgid", ApiUtils.getChannel());
        }
        return target;
    }

    /** True when the answer is the server's not-logged-in state. */
    public boolean isLoginExpired(String responseContent) {
        return isNoLoginAnswer(responseContent);
    }

    static boolean isNoLoginAnswer(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return false;
        }
        try {
            return STATE_NO_LOGIN.equals(new JSONObject(responseContent).optString("state"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Node check: probes the server behind ApiUrls.baseUrl, then each of ApiUrls.hosts, at
     * "/ok.txt" for {"state":1}. The first node that answers becomes baseUrl and listener.start()
     * runs; when none answers, listener.stop() runs. Both on the main thread.
     */
    public void setListener(final ViewModeCallback listener) {
        final List<String> nodes = new ArrayList<>();
        String current = originOf(ApiUrls.baseUrl);
        if (current != null) {
            nodes.add(current);
        }
        for (String host : ApiUrls.hosts) {
            if (!nodes.contains(host)) {
                nodes.add(host);
            }
        }
        Thread probe = new Thread(() -> {
            OkHttpClient client = ApiClient.getInstance().httpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build();
            String found = null;
            for (String node : nodes) {
                if (answersOk(client, node)) {
                    found = node;
                    break;
                }
            }
            final String node = found;
            mainHandler.post(() -> {
                if (node == null) {
                    if (listener != null) {
                        listener.stop();
                    }
                    return;
                }
                if (!node.equals(originOf(ApiUrls.baseUrl))) {
                    ApiUrls.baseUrl = node + ApiUrls.activePath;
                }
                if (listener != null) {
                    listener.start();
                }
            });
        }, "node-check");
        probe.setDaemon(true);
        probe.start();
    }

    private static boolean answersOk(OkHttpClient client, String node) {
        Request request = new Request.Builder().url(node + OK_FILE).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            return new JSONObject(body.string()).optInt("state") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** "scheme://host:port" of a URL, null when it is not one. */
    private static String originOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            URL parsed = new URL(url);
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
