package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point of a drive's route, as the drive score server lists it, kept with the Drive it belongs
 * to through the "drive" column. The points where an event happened (hard braking, hard
 * acceleration, speeding, cornering) are kinds of it, each in its own table.
 */
@Table(name = "DrivePoints")
public class DrivePoints extends Model {


    @Column(name = "latitude")
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Column(name = "longitude")
    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Column(name = "driveId")
    private Long driveID;

    @Column(name = "drive")
    private Drive drive;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDriveID(Long driveID) {
        this.driveID = driveID;
    }

    public void setDrive(Drive drive) {
        this.drive = drive;
    }
}
