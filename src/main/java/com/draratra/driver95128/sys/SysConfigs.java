/*
 * Static access to the driver config. pullSysConfigs copies the server's data object into the
 * application's shared Properties. Every getter then reads what the last successful pull stored,
 * or its default before any pull. The typed getters parse the stored strings on each read and
 * return the default when a key is absent or its value cannot be parsed. Listeners learn of new
 * values through the posted PropertiesEvent.
 */
package com.draratra.driver95128.sys;

import com.avoole.util.JsonUtils;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.event.PropertiesEvent;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Properties;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 司机端配置. The values live in MyApplication.getProperties() as strings.
 */
public class SysConfigs {

    /**
     * Fetches the driver config. On ret 200 every data entry is stored as a string (a JSON string
     * as it is, any other value as its JSON text), WEB_URLS is filled from "web_urls" and a
     * PropertiesEvent is posted.
     */
    public static void pullSysConfigs() {
        RequestManager.getInstance().requestSysConfig(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e, "获取司机端配置失败");
            }

            @Override
            public void onResponse(int id, String response) {
                try {
                    // A parse error, a missing ret, or a data value that is not an object all land
                    // in the catch, so no event is posted.
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    if (json.get("ret").getAsInt() != 200) {
                        Timber.e("获取司机端配置失败 %s", response);
                        return;
                    }
                    Properties properties = properties();
                    // Entries are merged into the existing Properties, so keys absent from this
                    // reply keep their old values.
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("data").entrySet()) {
                        JsonElement value = entry.getValue();
                        // A JSON null is skipped, so that key keeps its previous value instead of
                        // being cleared.
                        if (value.isJsonNull()) {
                            continue;
                        }
                        boolean isString = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
                        // For example, "abc" is stored as abc, true as true, 5 as 5, and an object
                        // as its JSON text, such as {"a":1}.
                        properties.setProperty(entry.getKey(), isString ? value.getAsString() : value.toString());
                    }
                    String webUrls = properties.getProperty("web_urls");
                    if (webUrls != null) {
                        // If the text does not become a WebUrls (a null result), the previous
                        // WEB_URLS is kept.
                        Constants.WebUrls urls = JsonUtils.fromJson(webUrls, Constants.WebUrls.class);
                        if (urls != null) {
                            Constants.WEB_URLS = urls;
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, "司机端配置解析失败");
                    return;
                }
                // Posted only after a ret 200 reply has been stored in full.
                EventBus.getDefault().post(new PropertiesEvent());
            }
        });
    }

    public static int getInt(String key, int def) {
        try {
            // For example, a stored " 15 " gives 15, while "abc" or an absent key gives def.
            return Integer.parseInt(getString(key, String.valueOf(def)).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static String getString(String key, String def) {
        return properties().getProperty(key, def);
    }

    /**
     * "true" is on, any other stored value off; def when the key is absent.
     */
    public static boolean enable(String key, boolean def) {
        String value = getString(key, null);
        // The comparison is case-sensitive, so "TRUE" or "1" count as off.
        return value == null ? def : "true".equals(value);
    }

    public static boolean isDebug() {
        return enable("debug", false);
    }

    public static boolean isVisibilityFeedback() {
        return enable("feedback", false);
    }

    public static String getDriveRouteType() {
        return getString("driveRouteType", "valhalla");
    }

    public static String getTtsEngine() {
        return getString("ttsEngine", "xf");
    }

    public static int getMiniprogramType() {
        return getInt("miniprogramType", 0);
    }

    /**
     * Empty before the application exists (the log tree may ask that early).
     */
    private static Properties properties() {
        MyApplication app = MyApplication.getInstance();
        // A new empty Properties is returned on every call, so anything set on it is lost and
        // every getter returns its default.
        return app == null ? new Properties() : app.getProperties();
    }
}
