/*
 * Database model for a user's car, mapped to the Cars table through ActiveAndroid and to JSON
 * through Gson, with SerializedName giving server field names such as car_id and cust_id. Static
 * helpers run select and delete queries keyed by the carId column rather than the row id. The rest
 * are getters and setters plus a space-joined toString used for logging.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * carId is the app-level car identifier; the inherited Model id is the local row key that
 * getLatestCars orders by.
 */
@Table(name = "Cars")
public class Car extends Model implements Serializable {

    @Column(name = "carId")
    @Expose
    @SerializedName("car_id")
    private int carId;

    @Column(name = "userId")
    @Expose
    @SerializedName("cust_id")
    private int userId;

    @Column(name = "yrOfManufacture")
    @Expose
    @SerializedName("yr_of_manufacture")
    private int yrOfManufacture;

    @Column(name = "monthOfManufacture")
    @Expose
    @SerializedName("month_of_manufacture")
    private int monthOfManufacture;

    @Column(name = "yrOfPurchase")
    @Expose
    @SerializedName("yr_of_purchase")
    private int yrOfPurchase;

    @Column(name = "monthOfPurchase")
    @Expose
    @SerializedName("month_of_purchase")
    private int monthOfPurchase;

    @Column(name = "meterReading")
    @Expose
    @SerializedName("meter_reading")
    private int meterReading;

    @Column(name = "mileage")
    @Expose
    @SerializedName("mileage")
    private double mileage;

    /**
     * A Model-typed column, so ActiveAndroid stores a reference to the User row rather than its
     * fields.
     */
    @Column(name = "User")
    @Expose
    private User user;

    @Column(name = "brand")
    @Expose
    @SerializedName("brand")
    private String brand;

    @Column(name = "model")
    @Expose
    @SerializedName("car_model")
    private String model;

    @Column(name = "variant")
    @Expose
    @SerializedName("car_variant")
    private String carVariant;

    @Column(name = "fuelType")
    @Expose
    @SerializedName("fuel_type")
    private String fuelType;

    @Column(name = "omVersion")
    @Expose
    private String omVersion;

    @Column(name = "omFileName")
    @Expose
    private String omFileName;

    @Column(name = "carModelImageUrl")
    @Expose
    @SerializedName("image")
    private String carModelImageUrl;

    /**
     * Has no Column annotation, so gcmId is only carried through Gson and is not persisted in the
     * Cars table.
     */
    @Expose
    private String gcmId;

    @Column(name = "carRegistrationNumber")
    @Expose
    @SerializedName("vehicle_registration_no")
    private String carRegistrationNumber;

    /**
     * Sets every persisted field except carRegistrationNumber, and gcmId is not set either; the
     * carModel argument is stored in model.
     */
    public Car(int carId, int userId, int yrOfManufacture, int monthOfManufacture, int yrOfPurchase, int monthOfPurchase, int meterReading, double mileage, User user, String brand, String carModel, String carVariant, String fuelType, String omVersion, String omFileName, String carModelImageUrl) {
        this.carId = carId;
        this.userId = userId;
        this.yrOfManufacture = yrOfManufacture;
        this.monthOfManufacture = monthOfManufacture;
        this.yrOfPurchase = yrOfPurchase;
        this.monthOfPurchase = monthOfPurchase;
        this.meterReading = meterReading;
        this.mileage = mileage;
        this.user = user;
        this.brand = brand;
        this.model = carModel;
        this.carVariant = carVariant;
        this.fuelType = fuelType;
        this.omVersion = omVersion;
        this.omFileName = omFileName;
        this.carModelImageUrl = carModelImageUrl;
    }

    /**
     * Needed by ActiveAndroid to build instances when loading rows.
     */
    public Car() {
    }

    /**
     * Returns one car whose carId matches, or null when none does; if several share the id, only
     * one is returned.
     */
    public static Car getData(int carId) {
        Car car = new Select().from(Car.class).where(("carId = ?"), carId).executeSingle();
        return car;
    }

    public static List<Car> getAllCar() {
        List<Car> cars = new Select().from(Car.class).execute();
        return cars;
    }

    /**
     * Returns every row with this carId, which is how duplicates for one id can be seen.
     */
    public static List<Car> getCarByCarId(int carId) {
        List<Car> cars = new Select().from(Car.class).where("carId = ?", carId).execute();
        return cars;
    }

    /**
     * Returns "" both when no car matches and when its registration number is null or empty, so
     * callers never get null.
     */
    public static String getCarRegNoByCarId(int carId) {
        Car car = new Select().from(Car.class).where("carId = ?", carId).executeSingle();
        if (car != null && !TextUtils.isEmpty(car.getCarRegistrationNumber())) {
            return car.getCarRegistrationNumber();
        }
        return "";
    }

    /**
     * Deletes every row with this carId, not just one.
     */
    public static void deleteCar(int carId) {
        new Delete().from(Car.class).where("carId = ?", carId).execute();
    }

    /**
     * Orders by the local row id descending, so the most recently inserted car comes first.
     */
    public static List<Car> getLatestCars() {
        List<Car> cars = new Select().from(Car.class).orderBy("id desc").execute();
        return cars;
    }

    public int getYrOfPurchase() {
        return yrOfPurchase;
    }

    public void setYrOfPurchase(int yrOfPurchase) {
        this.yrOfPurchase = yrOfPurchase;
    }

    public int getMonthOfPurchase() {
        return monthOfPurchase;
    }

    public void setMonthOfPurchase(int monthOfPurchase) {
        this.monthOfPurchase = monthOfPurchase;
    }

    public int getMeterReading() {
        return meterReading;
    }

    public void setMeterReading(int meterReading) {
        this.meterReading = meterReading;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getOmVersion() {
        return omVersion;
    }

    public void setOmVersion(String omVersion) {
        this.omVersion = omVersion;
    }

    /**
     * Joins brand and model with a space; a null brand yields text such as "null Swift".
     */
    public String getCarName() {
        return getBrand() + " " + getModel();
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getYrOfManufacture() {
        return yrOfManufacture;
    }

    public void setYrOfManufacture(int yrOfManufacture) {
        this.yrOfManufacture = yrOfManufacture;
    }

    public int getMonthOfManufacture() {
        return monthOfManufacture;
    }

    public void setMonthOfManufacture(int monthOfManufacture) {
        this.monthOfManufacture = monthOfManufacture;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCarVariant() {
        return carVariant;
    }

    public void setCarVariant(String carVariant) {
        this.carVariant = carVariant;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getOmFileName() {
        return omFileName;
    }

    public void setOmFileName(String omFileName) {
        this.omFileName = omFileName;
    }

    /**
     * Reads and writes the carModelImageUrl field, which is the image key in JSON.
     */
    public String getImageUrl() {
        return carModelImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.carModelImageUrl = imageUrl;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getCarRegistrationNumber() {
        return carRegistrationNumber;
    }

    public void setCarRegistrationNumber(String carRegistrationNumber) {
        this.carRegistrationNumber = carRegistrationNumber;
    }

    /**
     * Joins sixteen fields with single spaces, printing user through its own toString; gcmId and
     * carModelImageUrl are left out.
     */
    @Override
    public String toString() {
        return carId + " " + userId + " " + yrOfManufacture + " " + monthOfManufacture + " " + yrOfPurchase
                + " " + monthOfPurchase + " " + meterReading + " " + mileage + " " + user + " " + brand
                + " " + model + " " + carVariant + " " + fuelType + " "
                + omVersion + " " + omFileName + " " + carRegistrationNumber;
    }

    /**
     * Logs only the first row the unordered query returns, and logs nothing when the table is
     * empty.
     */
    public void displayCarFromDB() {
        List<Car> obj = new Select().from(Car.class).execute();
        if (obj != null && !obj.isEmpty() && obj.get(0) != null) {
            Log.i("CAR FROM DB", obj.get(0).toString());
        }
    }

}
