/*
 * Opens the service score screen from any activity through the static launch helper, using that
 * activity as the context of an explicit intent.
 */
package com.draratra.driver95128.activitys;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 服务分
 */
public class ServiceScoreActivity extends AppCompatActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ServiceScoreActivity.class));
    }
}
