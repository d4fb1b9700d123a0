package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders: each builder makes the map of one hit.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public ScreenViewBuilder() {
            // Keys here are plain names such as hitType, while Google Analytics builds its hits
            // with Measurement Protocol keys such as &t.
            mHit.put("hitType", "screenview");
        }

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            mHit.put("campaignUrl", url);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
