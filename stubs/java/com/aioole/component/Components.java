// Plain stand-in for the unpublished com.aioole plug-in loader (not served): it loads no plug-in,
// so init and upgrade do nothing and startComponent fails.
package com.aioole.component;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class Components {
    private static final Components INSTANCE = new Components();

    public static Components getInstance(Context context) {
        return INSTANCE;
    }

    public static Components getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** Would install the plug-in package; this stand-in ignores it. */
    public void upgrade(File apk) {
    }

    /** Always throws: no plug-in is loaded. */
    public void startComponent(Activity activity, String pkg, String fragmentClass) {
        throw new IllegalStateException("no plug-in loaded: " + pkg + "/" + fragmentClass);
    }
}
