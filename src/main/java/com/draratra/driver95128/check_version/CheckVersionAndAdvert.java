/*
 * Asks the server for the latest version. When its versionCode is higher than the installed one,
 * it sets HASNEWVERSION and shows an update dialog on whatever activity is in front. The confirm
 * button opens the download address with an ACTION_VIEW intent, and the other button just closes
 * the dialog. Failures at each step are logged and end the flow without a retry.
 */
package com.draratra.driver95128.check_version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.avoole.util.ActivityUtils;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyActivityManager;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.utils.APKVersionCodeUtils;
import com.draratra.driver95128.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import timber.log.Timber;

/**
 * 版本检查：服务端版本更新时置 HASNEWVERSION 并弹出下载提示
 */
public class CheckVersionAndAdvert {
    private static final CheckVersionAndAdvert instance = new CheckVersionAndAdvert();

    public static CheckVersionAndAdvert getInstance() {
        return instance;
    }

    public void initVersion() {
        RequestManager.getInstance().requestVersion(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e, "获取版本失败 %d", id);
            }

            @Override
            public void onResponse(int id, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any ret other than 200 stops here. A missing ret or data throws
                    // JSONException and lands in the catch below.
                    if (json.getInt("ret") != 200) {
                        Timber.w("获取版本失败 %s", result);
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // 相同或更旧的版本什么也不做
                    if (data.getInt("versionCode") > APKVersionCodeUtils.getVersionCode(MyApplication.getInstance())) {
                        // Set before the dialog, so it stays true even when no activity can show
                        // it.
                        Constants.HASNEWVERSION = true;
                        // optString gives an empty string for a missing key, so the dialog still
                        // shows, with those parts blank.
                        showUpdateDialog(data.optString("versionName"), data.optString("content"), data.optString("downloadUrl"));
                    }
                } catch (JSONException e) {
                    Timber.e(e, "版本信息解析失败");
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, String content, String downloadUrl) {
        Activity activity = MyActivityManager.getInstance().currentActivity();
        // No dialog is shown when there is no live activity to attach it to.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    try {
                        // If starting a viewer fails, for example because no app handles the
                        // address, the error is caught and shown as a toast.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    } catch (Exception e) {
                        Timber.e(e, "打开下载地址");
                        MyUtils.showToast("无法打开下载地址");
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
