/*
 * Single entry point for back-end calls. Each public method builds a field map or a ready JSON
 * string and passes it to post, together with a URL and an optional token. A 2xx reply reaches
 * onResponse with its body. A non-2xx status, a network error or an unreadable body all reach
 * onFailure, with the status code or -1. Some URLs go through UrlConstants.getUrl and others are
 * used as they stand.
 */
package com.draratra.driver95128.okhttps;

import android.os.Handler;
import android.os.Looper;

import com.avoole.util.JsonUtils;
import com.draratra.driver95128.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every request POSTs a JSON body through the client MyApplication gives OkHttpUtils, with the
 * header "token", and calls back on the main thread.
 */
public class RequestManager {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Eager singleton created at class load; the single main-thread Handler inside it is shared by
     * all calls.
     */
    private static final RequestManager instance = new RequestManager();
    /**
     * Bound to the main looper, so callbacks can touch views whichever thread OkHttp replies on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return instance;
    }

    //轻量级个人信息
    public void requestSimpleUser(OkCallBack callBack) {
        // An empty map still goes through JsonUtils.toJson, so a body is always sent.
        post(UrlConstants.SIMPLE_USER_INFO, null, new HashMap<>(), callBack);
    }

    //退出登录
    public void logout(OkCallBack callBack) {
        post(UrlConstants.SYSTEM_LOGOUT, null, new HashMap<>(), callBack);
    }

    //账户密码登陆
    public void pwdLogin(OkCallBack callBack, String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // With a null token, the header carries whatever token MyApplication holds, if any.
        post(UrlConstants.getUrl(UrlConstants.PWD_LOGIN), null, map, callBack);
    }

    //设置密码
    public void setPassword(OkCallBack callBack, String token, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        // A non-null token passed here replaces the logged-in one for this call.
        post(UrlConstants.getUrl(UrlConstants.SET_PASSWORD), token, map, callBack);
    }

    //司机招募入口
    public void requestDriverRecruit(OkCallBack callBack, String token) {
        post(UrlConstants.getUrl(UrlConstants.GET_DRIVER_RECRUIT), token, new HashMap<>(), callBack);
    }

    //司机注册信息表格
    public void requestGetRegisterDrivrForm(OkCallBack callBack, int menuId, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        post(UrlConstants.getUrl(UrlConstants.GET_DRIVER_REGISTER_FORM), token, map, callBack);
    }

    //司机注册信息表格（按区域取公司列表）
    public void requestGetRegisterDrivrFormV2(OkCallBack callBack, int menuId, String token, String adCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        map.put("adCode", adCode);
        // This URL is used as it stands and does not go through getUrl.
        post(UrlConstants.GET_DRIVER_REGISTER_FORM_URL_V2, token, map, callBack);
    }

    //百度上传秘钥
    public void getBaiduKey(OkCallBack callBack, String token) {
        post(UrlConstants.getUrl(UrlConstants.BAIDU_KEY), token, new HashMap<>(), callBack);
    }

    /**
     * 提交注册资料. Text views' CharSequence values are sent as strings.
     */
    public void putDirverInfo(OkCallBack callBack, String token, Map<String, Object> map) {
        Map<String, Object> body = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Turns, for example, an Editable taken from a text field into its String, so plain
            // text is sent; values of other types pass through unchanged.
            body.put(entry.getKey(), value instanceof CharSequence ? value.toString() : value);
        }
        post(UrlConstants.getUrl(UrlConstants.EDIT_DRIVER_INFO), token, body, callBack);
    }

    //司机端配置
    public void requestSysConfig(OkCallBack callBack) {
        post(UrlConstants.DRIVER_SYS_CONFIG, null, new HashMap<>(), callBack);
    }

    //版本检测
    public void requestVersion(OkCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", UrlConstants.APP_ID);
        post(UrlConstants.getUrl(UrlConstants.GET_VERSION_URL), null, map, callBack);
    }

    /**
     * 上传轨迹
     *
     * @param json JSON array of LocateRecords
     */
    public void upLocations(OkCallBack callBack, String token, String json) {
        // json is already a String, so post sends it unchanged instead of serializing it again.
        post(UrlConstants.getUrl(UrlConstants.UP_DATA_JAVA), token, json, callBack);
    }

    /**
     * A null token falls back to the logged-in one; without any, no header is sent. A String body
     * is sent as it is, anything else as its JSON.
     */
    private void post(String url, String token, Object body, OkCallBack callBack) {
        // When there is no application instance the token stays null, and no header is sent.
        if (token == null && MyApplication.getInstance() != null) {
            token = MyApplication.getInstance().getToken();
        }
        // For example, a body of "[{\"uid\":1}]" is sent unchanged, while a Map goes through
        // JsonUtils.toJson.
        String json = body instanceof String ? (String) body : JsonUtils.toJson(body);
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (token != null) {
            builder.header("token", token);
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so both branches below post
        // through handler to reach the main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onFailure(call, e, -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String result;
                try {
                    // The body must be read here, because the finally block closes the response.
                    result = response.body().string();
                } catch (IOException e) {
                    // A read error takes the same path as a network failure, so the caller sees id
                    // -1.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on every path, including the early return, so the response is always
                    // closed.
                    response.close();
                }
                // isSuccessful covers 200 to 299. A 500 reply, for example, reaches onFailure with
                // id 500 and the body inside the exception message.
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.onResponse(code, result));
                } else {
                    IOException e = new IOException("HTTP " + code + ": " + result);
                    handler.post(() -> callBack.onFailure(call, e, code));
                }
            }
        });
    }
}
