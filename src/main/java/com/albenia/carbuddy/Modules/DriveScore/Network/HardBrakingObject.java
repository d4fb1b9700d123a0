package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.albenia.carbuddy.Modules.Database.DBModel.HardBrakePoints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hard braking events of a scored trip: the points where they happened, under "data".
 */
public class HardBrakingObject {

    @Expose
    @SerializedName("data")
    private List<HardBrakePoints> data;

    /**
     * Null when the reply lacks "data", so check it before iterating.
     */
    public List<HardBrakePoints> getData() {
        return data;
    }
}
