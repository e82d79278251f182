package com.draratra.driver95128.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 我的钱包（标题取自清单的 label）
 */
public class WalletActivity extends AppCompatActivity {
}
