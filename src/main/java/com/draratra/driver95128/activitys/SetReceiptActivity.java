package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 设置收款二维码（标题取自清单的 label）
 */
public class SetReceiptActivity extends AppCompatActivity {
}
