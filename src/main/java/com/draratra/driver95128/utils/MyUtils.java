/*
 * Shared UI and session helpers. Toasts and the single progress dialog are moved onto the main
 * thread by runOnMain. Permission requests park their callback in permissionCallbacks under the
 * request code, until onRequestPermissionsResult hands back the system's answer. checkRet and
 * otherPhoneLogin end the local session and reopen the login screen.
 */
package com.draratra.driver95128.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.avoole.util.ActivityUtils;
import com.draratra.driver95128.MyActivityManager;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.login_moudle.LoginActivity;

import timber.log.Timber;

/**
 * 提示、加载框、权限、登录失效等公共方法，任意线程可调用
 */
public class MyUtils {
    /**
     * token 过期/无效
     */
    public static final int TOKEN_OVERDUE = 401;

    /**
     * At most one progress dialog exists; it is only read or written inside runOnMain tasks, and
     * so only on the main thread.
     */
    private static ProgressDialog progressDialog;
    /**
     * 等待系统权限结果的回调，按 requestCode 存放
     */
    private static final SparseArray<Callback> permissionCallbacks = new SparseArray<>();

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context lets a toast appear even with no activity in front; null or
        // empty text shows nothing.
        runOnMain(() -> Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showErrorMsg(String msg) {
        showToast(msg);
    }

    public static void showProgress() {
        showProgress(MyActivityManager.getInstance().currentActivity(), null);
    }

    public static void showProgress(Activity activity) {
        showProgress(activity, null);
    }

    public static void showProgress(Activity activity, String text) {
        runOnMain(() -> {
            // Closing any open dialog first keeps the count at one; if the activity is destroyed,
            // the call ends with no dialog at all.
            dismissNow();
            if (ActivityUtils.isDestroyed(activity)) {
                return;
            }
            // Indeterminate and not cancelable, so only dismissProgress removes it; null text
            // falls back to the default label.
            progressDialog = ProgressDialog.show(activity, null, text == null ? "加载中..." : text, true, false);
        });
    }

    public static void dismissProgress() {
        runOnMain(MyUtils::dismissNow);
    }

    private static void dismissNow() {
        if (progressDialog != null) {
            // A failing dismiss is only logged, and the field is cleared anyway, so the next show
            // starts fresh.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Timber.e(e, "dismissProgress");
            }
            progressDialog = null;
        }
    }

    /**
     * token 过期时结束本地会话，其他返回码交给调用者
     */
    public static void checkRet(Context context, int ret) {
        if (ret == TOKEN_OVERDUE) {
            showToast("登录已失效,请重新登录");
            otherPhoneLogin(context, true);
        }
    }

    /**
     * 已授权时立即回调 true；否则向当前页面申请，结果由 BaseActivity 转回 onRequestPermissionsResult
     */
    public static void requestPermission(int requestCode, String permission, String title, String explain, Callback callback) {
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, the callback runs synchronously on the
            // caller's thread, with no dialog and no stored entry.
            callback.onResult(true);
            return;
        }
        Activity activity = MyActivityManager.getInstance().currentActivity();
        if (ActivityUtils.isDestroyed(activity)) {
            callback.onResult(false);
            return;
        }
        // The callback is stored before any request goes out; reusing a request code that is still
        // pending replaces the earlier callback, which then never fires.
        permissionCallbacks.put(requestCode, callback);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // 用户拒绝过一次，先说明用途
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(explain)
                    .setPositiveButton("去授权", (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode))
                    .setNegativeButton("取消", (dialog, which) -> {
                        permissionCallbacks.remove(requestCode);
                        callback.onResult(false);
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = permissionCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before calling, so each stored callback fires at most once; unknown codes are
        // ignored above.
        permissionCallbacks.remove(requestCode);
        // Granted only when the array is non-empty and every entry is granted: an empty array
        // gives false, and so does one granted entry with one denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }

    /**
     * 结束本地会话（退出、被挤下线或 token 失效）并打开登录页
     */
    public static void otherPhoneLogin(Context context, boolean kicked) {
        Timber.i("otherPhoneLogin kicked=%s", kicked);
        MyApplication app = MyApplication.getInstance();
        // Teardown runs in order: saved user file, in-memory user, location, then the service;
        // kicked is only logged.
        SerializeUtils.deleteFile("user_bean");
        app.initUser(null, 0);
        app.stopLocation();
        app.stopService();
        Intent intent = new Intent(context != null ? context : app, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops every
        // existing activity, so the login screen is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        (context != null ? context : app).startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
