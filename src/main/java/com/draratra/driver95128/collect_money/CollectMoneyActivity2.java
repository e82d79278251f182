package com.draratra.driver95128.collect_money;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 收益明细2（标题取自清单的 label）
 */
public class CollectMoneyActivity2 extends AppCompatActivity {
}
