package com.draratra.driver95128.okhttps;

import okhttp3.Call;

/**
 * Request callback. Both methods are called on the main thread.
 */
public abstract class OkCallBack {
    /**
     * @param id HTTP status code, or -1 on a network error. Callers that ignore failures leave it.
     */
    public void onFailure(Call call, Exception e, int id) {
    }

    /**
     * @param id HTTP status code (2xx)
     */
    public abstract void onResponse(int id, String response);
}
