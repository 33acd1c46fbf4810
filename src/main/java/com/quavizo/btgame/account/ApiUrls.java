package com.quavizo.btgame.account;

/**
 * Where the app's requests go. Every request of AccountApi/ApiClient and GameApiService/ApiRequest
 * is a POST to {@link #baseUrl}. The default points at this machine; the start command, the tests
 * and the developer-options screen replace baseUrl with the address of the running server.
 */
public class ApiUrls {

    /** Path of the request endpoint below a host, e.g. "http://127.0.0.1:8680" + "/api". */
    public static final String activePath = "/api";

    /** Hosts the node check probes (GET host + "/ok.txt" answering {"state":1}), in order. */
    public static final String[] hosts = {"http://127.0.0.1:8680"};

    /** The request endpoint in use. */
    public static String baseUrl = hosts[0] + activePath;

    private ApiUrls() {
    }
}
