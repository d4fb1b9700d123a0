package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of addTripData: the user and the points recorded on one trip.
 */
public class DrivingInputData {

    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * Sent under "tripInputData" as a JSON array in the list's order. Each entry is one location
     * fix.
     */
    @Expose
    @SerializedName("tripInputData")
    private List<TripInputData> tripInputData;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTripInputData(List<TripInputData> tripInputData) {
        this.tripInputData = tripInputData;
    }
}
