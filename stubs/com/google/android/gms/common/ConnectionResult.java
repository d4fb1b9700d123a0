package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult. The stand-in client never fails to
 * connect, so no result is ever made; the type is only named by the app's failure callbacks.
 */
public class ConnectionResult {
}
