package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.albenia.carbuddy.Modules.Database.DBModel.CorneringPoints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cornering events of a scored trip: the points where they happened, under "data".
 */
public class CorneringObject {

    @Expose
    @SerializedName("data")
    private List<CorneringPoints> data;

    /**
     * Null when the reply has no "data" key. An empty JSON array arrives as an empty list.
     */
    public List<CorneringPoints> getData() {
        return data;
    }
}
