/*
 * Holds a scoring response parsed by Gson: an integer total score plus four event-category objects
 * for hard braking, hard acceleration, over-speeding and cornering. Each field carries
 * @SerializedName with its own name, so the JSON keys match the Java names one to one. @Expose
 * keeps each field in play when Gson is set to handle only exposed fields. The getters and setters
 * read and write the fields directly, and an object field stays null when its key is missing from
 * the JSON.
 */
package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrivingResponse {
    @Expose
    @SerializedName("totalScore")
    private int totalScore;

    @Expose
    @SerializedName("hardBrakingData")
    private HardBrakingObject hardBrakingData;

    @Expose
    @SerializedName("hardAccelerationData")
    private HardAccelerationObject hardAccelerationData;

    @Expose
    @SerializedName("overSpeedingData")
    private SpeedingObject overSpeedingData;

    @Expose
    @SerializedName("corneringData")
    private CorneringObject corneringData;



    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public HardBrakingObject getHardBrakingData() {
        return hardBrakingData;
    }

    public void setHardBrakingData(HardBrakingObject hardBrakingData) {
        this.hardBrakingData = hardBrakingData;
    }

    public HardAccelerationObject getHardAccelerationData() {
        return hardAccelerationData;
    }

    public void setHardAccelerationData(HardAccelerationObject hardAccelerationData) {
        this.hardAccelerationData = hardAccelerationData;
    }

    public SpeedingObject getOverSpeedingData() {
        return overSpeedingData;
    }

    public void setOverSpeedingData(SpeedingObject overSpeedingData) {
        this.overSpeedingData = overSpeedingData;
    }

    public CorneringObject getCorneringData() {
        return corneringData;
    }

    public void setCorneringData(CorneringObject corneringData) {
        this.corneringData = corneringData;
    }


}
