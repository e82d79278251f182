/*
 * Shows the pending-review screen and, when the launching intent carries a takeId, adds the
 * application number on a new line.
 */
package com.draratra.driver95128.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.driver95128.R;

/**
 * 审核中
 */
public class ExamineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        int takeId = getIntent().getIntExtra("takeId", 0);
        // 0 is both the default for a missing extra and the signal to show no number.
        if (takeId != 0) {
            TextView tv_examine = findViewById(R.id.tv_examine);
            tv_examine.append("\n申请编号：" + takeId);
        }
    }
}
