/*
 * Wraps ActivityMgr behind a single eager instance that reads the foreground activity and finishes
 * a given one.
 */
package com.draratra.driver95128;

import android.app.Activity;

import com.avoole.common.ActivityMgr;

/**
 * Reads the one activity stack that ActivityMgr keeps.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();

    public static MyActivityManager getInstance() {
        return instance;
    }

    /**
     * 当前显示的Activity，没有时为null
     */
    public Activity currentActivity() {
        // Nothing is cached here; each call asks ActivityMgr again.
        return ActivityMgr.getInstance().getCurrentActivity();
    }

    /**
     * 关闭Activity，null时什么也不做
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
