/*
 * Pads the bottom of contentView by the keyboard's height, recomputed on every global layout of
 * the activity's decor view.
 */
package com.draratra.driver95128.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出时给内容底部留出键盘高度，避免输入框被遮住
 */
public class KeyboardUtil {

    public KeyboardUtil(Activity activity, View contentView) {
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getResources().getDisplayMetrics().heightPixels;
            int diff = height - r.bottom;
            // 差值超过屏幕 1/4 视为键盘弹出
            int bottom = r.bottom > 0 && diff > height / 4 ? diff : 0;
            if (contentView.getPaddingBottom() != bottom) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), bottom);
            }
        });
    }
}
