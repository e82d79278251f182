/*
 * Location callback whose four-argument method is the only abstract one, so a lambda fits; the
 * three-argument default puts latitude first and takes adCode from MyApplication.
 */
package com.draratra.driver95128.utils;

import com.draratra.driver95128.MyApplication;

/**
 * 定位监听
 */
public interface LnglatListener {
    void onLocationChanged(int errCode, double lat, double lng, String adCode);

    /**
     * MyApplication 的回调（经度在前），转成带 adCode 的形式
     */
    default void onLocationChanged(int errCode, double lng, double lat) {
        onLocationChanged(errCode, lat, lng, MyApplication.getInstance().adCode);
    }
}
