/*
 * Base for the app's pages. onCreate calls initView and then initClick, straight after
 * super.onCreate.
 */
package com.draratra.driver95128.utils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类：onCreate 中依次调用 initView、initClick，并把权限结果转给 MyUtils
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first, so the views that initClick attaches listeners to already
        // exist.
        initView();
        initClick();
    }

    protected abstract void initView();

    protected abstract void initClick();

    /**
     * @param dark true 为深色状态栏文字
     */
    public void setStatusBarTextColor(boolean dark) {
        // The light-status-bar flag exists only from API 23 on, so older versions keep their
        // status bar text unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                // Only this one bit changes; the other system UI flags are kept.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results are passed on, not the permission names.
        MyUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
