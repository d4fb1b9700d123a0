package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker. Each hit sent is kept, with the tracker's own values
 * (tracking id, app name, screen name at the time) added, and getHits (the stand-in's own) returns
 * them in the order sent.
 */
public class Tracker {
    private final Map<String, String> mValues = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mValues.put("trackingId", trackingId);
    }

    public void setScreenName(String screenName) {
        mValues.put("screenName", screenName);
    }

    public void setAppName(String appName) {
        mValues.put("appName", appName);
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(mValues);
        sent.putAll(hit);
        mHits.add(sent);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(mHits);
    }
}
