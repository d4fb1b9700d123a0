package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.albenia.carbuddy.Modules.Database.DBModel.HardAccelerationPoints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hard acceleration events of a scored trip: the points where they happened, under "data".
 */
public class HardAccelerationObject {

    @Expose
    @SerializedName("data")
    private List<HardAccelerationPoints> data;

    /**
     * Null when the reply lacks "data", so check it before iterating.
     */
    public List<HardAccelerationPoints> getData() {
        return data;
    }
}
