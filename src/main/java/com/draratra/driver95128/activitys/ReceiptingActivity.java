/*
 * Exposes the navigation instance as a shared static, which is null until something assigns it.
 */
package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;

/**
 * 接单导航页；这里只用到导航实例（Say 播报时暂停/恢复导航语音）
 */
public class ReceiptingActivity extends AppCompatActivity {
    public static AMapNavi mAMapNavi;
}
