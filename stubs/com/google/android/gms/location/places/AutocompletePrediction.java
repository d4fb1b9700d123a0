package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Play services' AutocompletePrediction: one place suggestion.
 */
public class AutocompletePrediction {
    private final String mFullText;
    private final String mPlaceId;

    AutocompletePrediction(String fullText, String placeId) {
        mFullText = fullText;
        mPlaceId = placeId;
    }

    /** The style for matched parts is not applied: the plain text is returned. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return mFullText;
    }

    public String getPlaceId() {
        return mPlaceId;
    }
}
