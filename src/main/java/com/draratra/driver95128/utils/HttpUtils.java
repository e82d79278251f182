/*
 * Sends a JSON POST synchronously on the shared OkHttpUtils client and returns the body text, so
 * it has to be called off the Android main thread.
 */
package com.draratra.driver95128.utils;

import com.draratra.driver95128.okhttps.RequestManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * Blocking JSON POST through the app's client.
     *
     * @return the response body
     * @throws IOException on a network error or a non-2xx status
     */
    public static String doJson(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(RequestManager.JSON, json)).build();
        // try-with-resources closes the response on both the success path and the error path.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // string() reads the whole body into memory.
            return response.body().string();
        }
    }
}
