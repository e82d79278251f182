/*
 * Subclasses implement onclick; the last view and time are kept per listener instance, and they
 * decide what counts as a repeat.
 */
package com.draratra.driver95128.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一个 View 500ms 内的第二次点击被忽略
 */
public abstract class MyClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private View lastView;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Example: two clicks on the same view at 1000 then 1400 ms drop the second; a different
        // view at 1400 passes and becomes the new reference.
        if (v == lastView && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastView = v;
        lastClickTime = now;
        onclick(v);
    }

    protected abstract void onclick(View v);
}
