package com.moengage.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.moengage.config.ConfigurationProvider;

/**
 * Stand-in for MoEngage's PushManager. It keeps the message listener the app sets. There is no
 * push service, so no token comes to the token observer: receivePush (the stand-in's own) is how
 * a run hands it a push, as the service would.
 */
public class PushManager {

    public interface OnGcmTokenReceivedListener {
        void onGcmTokenReceived(String token);
    }

    private static PushManager sInstance;

    private PushMessageListener mMessageListener = new PushMessageListener();
    int mNextNotificationId = 1;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void setTokenObserver(OnGcmTokenReceivedListener observer) {
    }

    public void setMessageListener(PushMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * A push with the given extras: the listener decides whether it is shown and builds the
     * notification, which is then posted. Returns the notification, or null when none was shown.
     */
    public synchronized Notification receivePush(Context context, Bundle extras) {
        if (!mMessageListener.isNotificationRequired(context, extras)) {
            return null;
        }
        NotificationCompat.Builder builder = mMessageListener.onCreateNotification(context, extras,
                new ConfigurationProvider());
        if (builder == null) {
            return null;
        }
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(mNextNotificationId++, notification);
        return notification;
    }
}
