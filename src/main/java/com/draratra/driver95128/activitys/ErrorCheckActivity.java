package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 校验历史行程（标题取自清单的 label）
 */
public class ErrorCheckActivity extends AppCompatActivity {
}
