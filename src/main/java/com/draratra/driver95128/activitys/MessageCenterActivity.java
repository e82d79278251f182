package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 消息中心（标题取自清单的 label）
 */
public class MessageCenterActivity extends AppCompatActivity {
}
