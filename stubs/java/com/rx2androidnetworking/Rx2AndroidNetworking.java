// Stand-in for Fast Android Networking's Rx2AndroidNetworking (com.amitshekhar.android:rx2-android-networking, not served): request builders.
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {
    private Rx2AndroidNetworking() {
    }

    /** Starts a form-encoded POST to url. */
    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
