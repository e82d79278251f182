// Replacement for the okhttputils holder (not served), written from its callers: keeps the one
// OkHttpClient that the app's requests go through.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /** Holds the given client (a default one if null) from now on. */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        // Replaces any earlier instance on every call, unlike okhttputils, which keeps the first
        // client.
        instance = new OkHttpUtils(client != null ? client : new OkHttpClient());
        return instance;
    }

    public static synchronized OkHttpUtils getInstance() {
        return instance != null ? instance : initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
