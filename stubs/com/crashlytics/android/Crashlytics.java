package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, the kit the app hands to Fabric.with. Nothing is reported.
 */
public class Crashlytics {
}
