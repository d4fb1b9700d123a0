package com.moengage.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.moengage.config.ConfigurationProvider;

/**
 * Stand-in for MoEngage's PushMessageListener, which an app extends to handle pushes. By default
 * every push is shown, as a notification titled with the "gcm_title" extra and reading the
 * "gcm_alert" extra; tapping it opens the activity named in "gcm_activityName" (or the app's
 * launcher activity) with the push extras, under its own request code (the id its notification
 * is posted with), so that each notification opens its own push.
 */
public class PushMessageListener {

    public boolean isNotificationRequired(Context context, Bundle extras) {
        return true;
    }

    public NotificationCompat.Builder onCreateNotification(Context context, Bundle extras, ConfigurationProvider config) {
        Intent intent;
        String activityName = extras.getString("gcm_activityName");
        if (activityName != null) {
            intent = new Intent().setClassName(context, activityName);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            intent.putExtras(extras);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString("gcm_title"))
                .setContentText(extras.getString("gcm_alert"))
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, PushManager.getInstance().mNextNotificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }
}
