package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging's client. The app only declares a field of this type; push
 * tokens and messages reach it through the MoEngage PushManager stand-in.
 */
public class GoogleCloudMessaging {
}
