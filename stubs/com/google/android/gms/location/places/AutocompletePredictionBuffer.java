package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/**
 * Stand-in for Google Play services' AutocompletePredictionBuffer.
 */
public class AutocompletePredictionBuffer extends DataBuffer<AutocompletePrediction> {
    private final Status mStatus;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions, Status status) {
        super(predictions);
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
