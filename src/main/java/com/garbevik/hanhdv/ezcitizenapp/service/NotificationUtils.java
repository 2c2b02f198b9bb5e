/*
 * Cancels all notifications this app has shown, and does nothing if the notification service is
 * unavailable.
 */
package com.garbevik.hanhdv.ezcitizenapp.service;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
