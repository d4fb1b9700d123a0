package com.moengage.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.moengage.config.ConfigurationProvider;

/**
 * Stand-in for MoEngage's PushManager. It keeps the token observer and the message listener the
 * app sets. There is no push service: receiveToken and receivePush (the stand-in's own) are how a
 * run hands it a token or a push, as the service would.
 */
public class PushManager {

    public interface OnGcmTokenReceivedListener {
        void onGcmTokenReceived(String token);
    }

    private static PushManager sInstance;

    private OnGcmTokenReceivedListener mTokenObserver;
    private PushMessageListener mMessageListener = new PushMessageListener();
    private int mNextNotificationId = 1;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void setTokenObserver(OnGcmTokenReceivedListener observer) {
        mTokenObserver = observer;
    }

    public void setMessageListener(PushMessageListener listener) {
        mMessageListener = listener;
    }

    /** A new push token: handed to the token observer, if one is set. */
    public void receiveToken(String token) {
        if (mTokenObserver != null) {
            mTokenObserver.onGcmTokenReceived(token);
        }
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
