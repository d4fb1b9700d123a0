/*
 * ActiveAndroid entity for the "Park_Your_Vehicle" table. It records, per user id, the latitude
 * and longitude where a vehicle was parked and where the user was. Instances are made through
 * Builder, written with Model.save(), looked up per user with getVehicleData and removed in bulk
 * with deleteAllData.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

@Table(name = "Park_Your_Vehicle")
public class ParkYourVehiclePojo extends Model
{
    @Column(name = "userId")
    @Expose
    int userId;
    @Column(name = "vehicle_latitude")
    @Expose
    double vehicleLatitude;
    @Column(name = "vehicle_longitude")
    @Expose
    double vehicleLongitude;
    @Column(name = "user_latitude")
    @Expose
    double userLatitude;
    @Column(name = "user_longitude")
    @Expose
    double userLongitude;

    public ParkYourVehiclePojo() {
        super();
    }

    /**
     * Copies the builder values. Any coordinate never set stays 0.0, and nothing here tells that
     * apart from a real zero coordinate.
     */
    private ParkYourVehiclePojo(Builder builder) {
        userId = builder.userId;
        vehicleLatitude = builder.vehicleLatitude;
        vehicleLongitude = builder.vehicleLongitude;
        userLatitude = builder.userLatitude;
        userLongitude = builder.userLongitude;
    }

    /**
     * Each setter returns this for chaining. build() can be called more than once, and each call
     * makes a new, unsaved row from the current values.
     */
    public static class Builder {
        private int userId;
        private double vehicleLatitude;
        private double vehicleLongitude;
        private double userLatitude;
        private double userLongitude;

        public Builder userId(int val){
            userId = val;
            return this;
        }

        public Builder vehicleLatitude(double val) {
            vehicleLatitude = val;
            return this;
        }

        public Builder vehicleLongitude(double val) {
            vehicleLongitude = val;
            return this;
        }

        public Builder userLatitude(double val) {
            userLatitude = val;
            return this;
        }

        public Builder userLongitude(double val) {
            userLongitude = val;
            return this;
        }

        public ParkYourVehiclePojo build() {
            return new ParkYourVehiclePojo(this);
        }
    }

    /**
     * Removes every row in the table for all users, not just one user's.
     */
    public static void deleteAllData()
    {
        new Delete().from(ParkYourVehiclePojo.class).execute();
    }

    /**
     * Returns this user's row, or null when there is none, with the id joined into the SQL as an
     * int. If several rows share the user id, executeSingle returns only the first one the query
     * yields.
     */
    public static ParkYourVehiclePojo getVehicleData(int userId)
    {
        return new Select().from(ParkYourVehiclePojo.class).where("userId = " + userId).executeSingle();
    }

    public double getVehicleLatitude() {
        return vehicleLatitude;
    }

    public double getVehicleLongitude() {
        return vehicleLongitude;
    }

    public int getUserId() {
        return userId;
    }

    public double getUserLatitude() {
        return userLatitude;
    }

    public double getUserLongitude() {
        return userLongitude;
    }
}
