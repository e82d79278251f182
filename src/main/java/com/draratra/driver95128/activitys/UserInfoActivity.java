package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 个人信息（标题取自清单的 label）
 */
public class UserInfoActivity extends AppCompatActivity {
}
