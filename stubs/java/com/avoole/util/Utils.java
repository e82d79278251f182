// Replacement for the unpublished com.avoole utility, written from its callers: the ongoing
// notification that keeps background location alive.
package com.avoole.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.draratra.driver95128.R;

public class Utils {
    public static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "order";

    public static Notification createOrderNotification(Context context) {
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_notifacation_log)
                .setContentTitle(appName)
                .setOngoing(true)
                .build();
    }
}
