package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 时长管理（标题取自清单的 label）
 */
public class TimeManagementActivity extends AppCompatActivity {
}
