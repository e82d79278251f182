package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SVIP接单（标题取自清单的 label）
 */
public class SVIPActivity extends AppCompatActivity {
}
