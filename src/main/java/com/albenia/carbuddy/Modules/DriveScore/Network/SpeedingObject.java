package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.albenia.carbuddy.Modules.Database.DBModel.SpeedingPoints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The over-speeding events of a scored trip: the points where they happened, under "data".
 */
public class SpeedingObject {

    @Expose
    @SerializedName("data")
    private List<SpeedingPoints> data;

    /**
     * Null when the reply lacks "data", so check it before iterating.
     */
    public List<SpeedingPoints> getData() {
        return data;
    }
}
