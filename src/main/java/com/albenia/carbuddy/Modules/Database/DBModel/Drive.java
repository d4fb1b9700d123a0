/*
 * Records one drive as a row of the Drive table: its score, distance, start and end addresses, and
 * start date. Five kinds of point are stored in their own tables and linked back through a column
 * named drive. Each point getter queries that column by this row's id, so every call runs a new
 * query. getAllDrives returns the drives of all cars ordered by row id.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Table(name = "Drive")
public class Drive extends Model implements Serializable {

    @Column(name = "driveScore")
    @Expose
    private double driveScore;

    @Column(name = "driveDistance")
    @Expose
    private double driveDistance;

    @Column(name = "driveStartAddress")
    @Expose
    private String driveStartAddress;

    @Column(name = "driveEndAddress")
    @Expose
    private String driveEndAddress;

    /*This is the drive start date.
     */
    @Column(name = "driveDate")
    @Expose
    private Date driveDate;

    public double getDriveScore() {
        return driveScore;
    }
    public void setDriveScore(double driveScore) {
        this.driveScore = driveScore;
    }

    public double getDriveDistance() {
        return driveDistance;
    }
    public void setDriveDistance(double driveDistance) {
        this.driveDistance = driveDistance;
    }

    public String getDriveStartAddress() {
        return driveStartAddress;
    }
    public void setDriveStartAddress(String driveStartAddress) {
        this.driveStartAddress = driveStartAddress;
    }

    public String getDriveEndAddress() {
        return driveEndAddress;
    }
    public void setDriveEndAddress(String driveEndAddress) {
        this.driveEndAddress = driveEndAddress;
    }

    public Date getDriveDate() {
        return driveDate;
    }
    public void setDriveDate(Date driveDate) {
        this.driveDate = driveDate;
    }

    /**
     * All five point getters ask for the same column name, drive, so a point class is found only
     * if its link column uses exactly that name.
     */
    public List<DrivePoints> getAllDrivePoints() {
        return getMany(DrivePoints.class,"drive");
    }

    public List<HardBrakePoints> getHardBrakingPoints() {
        return getMany(HardBrakePoints.class,"drive");
    }

    public List<HardAccelerationPoints> getHardAccelerationPoints(){
        return getMany(HardAccelerationPoints.class, "drive");
    }

    public List<SpeedingPoints> getSpeedingPoints(){
        return getMany(SpeedingPoints.class, "drive");
    }

    public List<CorneringPoints> getCorneringPoints(){
        return getMany(CorneringPoints.class, "drive");
    }

    /**
     * No filter is applied: drives of every car come back, lowest id first.
     */
    public static List<Drive> getAllDrives() {
        return  new Select().from(Drive.class).orderBy("id").execute();
    }
}
