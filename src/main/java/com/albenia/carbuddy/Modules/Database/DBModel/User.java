/*
 * Maps a locally stored user profile with device details to the User table through ActiveAndroid.
 * Static helpers fetch, list and delete rows by the app-level userId or by ActiveAndroid's own row
 * id. cars() follows the Car table's "User" column back to this row. Objects built here are not
 * stored until save() is called.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import android.support.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Table(name = "User")
public class User extends Model implements Serializable {
    /**
     * As a primitive int this never holds null, and an unset value reads as 0.
     */
    @Column(name = "userId")
    @Nullable
    @Expose
    public int userId;
    @Column(name = "name")
    @Expose
    public String name;
    @Column(name = "email")
    @Expose
    public String email;
    @Column(name = "appVersion")
    @Expose
    public String appVersion;
    @Column(name = "deviceId")
    @Expose
    public String deviceId;
    /**
     * Stored as a single string, so any list of apps has to be encoded into and decoded from text
     * by callers.
     */
    @Column(name = "installedApps")
    @Expose
    public String installedApps;
    @Column(name = "secEmail")
    @Expose
    public String secEmail;
    @Column(name = "gpsLocation")
    @Expose
    public String gpsLocation;
    @Column(name = "gcmId")
    @Expose
    public String gcmId;
    @Column(name = "deviceOs")
    @Expose
    public String deviceOs;
    @Column(name = "platform")
    @Expose
    public String platform;
    @Column(name = "mobNumber")
    @Expose
    public String mobNumber;
    @Column(name = "city")
    @Expose
    public String city;
    @Column(name = "deviceModel")
    @Expose
    public String deviceModel;
    @Column(name = "deviceManufacturer")
    @Expose
    public String deviceManufacturer;

    /**
     * Fills every column in declaration order. The row is written only after save() is called on
     * the result.
     */
    public User(int userId, String name, String email, String appVersion, String deviceId, String installedApps, String secEmail, String gpsLocation, String gcmId, String deviceOs, String platform, String mobNumber, String city, String deviceModel, String deviceManufacturer) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.installedApps = installedApps;
        this.secEmail = secEmail;
        this.gpsLocation = gpsLocation;
        this.gcmId = gcmId;
        this.deviceOs = deviceOs;
        this.platform = platform;
        this.mobNumber = mobNumber;
        this.city = city;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     * ActiveAndroid builds rows loaded from queries through this no-argument constructor.
     */
    public User() {
    }

    /**
     * Sorting by SQLite's RANDOM() and taking one row returns an arbitrary user each call, or null
     * when the table is empty.
     */
    public static User getRandom() {
        return new Select()
                .from(User.class)
                .orderBy("RANDOM()")
                .executeSingle();
    }

    /**
     * userId is an ordinary column, not a key, so several rows may share it. When they do, the
     * random order makes the returned row vary between calls.
     */
    public static User getData(int userId) {
        return new Select()
                .from(User.class)
                .where("userId = ?", userId)
                .orderBy("RANDOM()")
                .executeSingle();
    }


    /**
     * Removes every row with this userId, not just one.
     */
    public static void deleteData(int userId) {
        new Delete()
                .from(User.class)
                .where("userId = ?", userId)
                .execute();
    }

    /**
     * Matches ActiveAndroid's primary-key column, so at most one row fits and the random ordering
     * cannot change the result.
     */
    public static User getDataById(long id) {
        return new Select()
                .from(User.class)
                .where("id = ?", id)
                .orderBy("RANDOM()")
                .executeSingle();
    }


    public static List<User> getAll() {
        return new Select()
                .from(User.class)
                .execute();
    }


    /**
     * Returns Car rows whose "User" column points at this row's id, so this user must be saved
     * first for the id to exist.
     */
    public List<Car> cars() {
        return getMany(Car.class, "User");
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, so userId 7 and name "Ann" give "User: 7Ann…", and
        // any null field appears as "null".
        return "User: " + userId + name + email + appVersion + deviceId + installedApps
                + secEmail + gpsLocation + gcmId + deviceOs + platform + mobNumber + city + deviceModel + deviceManufacturer;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int user_id) {
        this.userId = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(String installedApps) {
        this.installedApps = installedApps;
    }

    public String getSecEmail() {
        return secEmail;
    }

    public void setSecEmail(String secEmail) {
        this.secEmail = secEmail;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMobNumber() {
        return mobNumber;
    }

    public void setMobNumber(String mobNumber) {
        this.mobNumber = mobNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }
}
