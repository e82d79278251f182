/*
 * Holds the driver's on-duty flag, reached through the instance MyApplication keeps. It clears the
 * flag when a location's region code falls outside the driver's area, and nothing here sets it
 * back to true.
 */
package com.draratra.driver95128.WorkManages;

import com.avoole.util.StringUtils;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;

import timber.log.Timber;

/**
 * 司机上下班状态
 */
public class WorkManager {
    /**
     * volatile so that a write from one thread, such as the overflow check, is seen by readers on
     * other threads.
     */
    private volatile boolean working;
    private final InitDriverManager initDriverManager = new InitDriverManager();

    public static WorkManager getInstance() {
        return MyApplication.getInstance().getWorkManager();
    }

    public boolean isWorking() {
        return working;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }

    public InitDriverManager getInitDriverManager() {
        return initDriverManager;
    }

    /**
     * With the overflow check on, a fix outside the driver's region takes the driver off duty. The
     * region is Constants.adcode without its trailing "00" pairs: "330100" covers every code
     * starting with "3301".
     */
    public void checkOverflowAdcode(String adCode) {
        if (!Constants.enableOfflineOverflowAdcode || StringUtils.isEmpty(Constants.adcode) || StringUtils.isEmpty(adCode)) {
            return;
        }
        String region = Constants.adcode;
        // Strips "00" pairs from the end: "330000" becomes "33", and "330102" stays as it is. A
        // code made only of zeros trims to an empty string, which every adCode starts with, so
        // such a driver is never taken off duty here.
        while (region.endsWith("00")) {
            region = region.substring(0, region.length() - 2);
        }
        if (!adCode.startsWith(region)) {
            Timber.i("超出运营区域 %s (%s)，自动下班", adCode, Constants.adcode);
            setWorking(false);
        }
    }
}
