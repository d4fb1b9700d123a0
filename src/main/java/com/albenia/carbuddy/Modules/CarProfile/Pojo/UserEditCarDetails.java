/*
 * Holds one car's details for an edit as plain ints: the car and user ids, manufacture and
 * purchase month and year, meter reading, mileage and an editCarId. The single constructor sets
 * all nine fields, setters change them one at a time, and toString builds a debug string from
 * seven of them. Gson writes each field under its own name.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;

/**
 * Wrapper class for car details
 *
 *
 */

public class UserEditCarDetails {
    @Expose
    private int carId;

    @Expose
    private int userId;

    @Expose
    private int yrOfManufacture;

    @Expose
    private int monthOfManufacture;

    @Expose
    private int yrOfPurchase;

    @Expose
    private int monthOfPurchase;

    @Expose
    private int meterReading;

    @Expose
    private int mileage;

    @Expose
    private int editCarId;

    /**
     * Nine int parameters in a row mean a swapped pair, such as a month and a year, still compiles
     * silently; follow the declared order.
     */
    public UserEditCarDetails(int carId, int userId, int yrOfManufacture, int monthOfManufacture,
                              int yrOfPurchase, int monthOfPurchase, int meterReading, int mileage, int editCarId) {
        this.carId = carId;
        this.userId = userId;
        this.yrOfManufacture = yrOfManufacture;
        this.monthOfManufacture = monthOfManufacture;
        this.yrOfPurchase = yrOfPurchase;
        this.monthOfPurchase = monthOfPurchase;
        this.meterReading = meterReading;
        this.mileage = mileage;
        this.editCarId = editCarId;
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

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getEditCarId() {
        return editCarId;
    }

    public void setEditCarId(int editCarId) {
        this.editCarId = editCarId;
    }

    @Override
    public String toString() {
        // Joins labelled values with underscores, month before year for manufacture but year
        // before month for purchase, and leaves out meterReading and mileage. For carId 5, userId
        // 9, manufacture 3/2015, purchase 7/2016 and editCarId 2 it gives Car Id:5_User Id:9_Month
        // Manufacturer Id:3_Year Manufacturer Id:2015_Year Purchase Id:2016_Month Purchase
        // Id:7_Change id:2.
        String displayString = "Car Id:" + getCarId() + "_User Id:"+
                getUserId() + "_Month Manufacturer Id:" + getMonthOfManufacture() + "_Year Manufacturer Id:" +
                getYrOfManufacture() + "_Year Purchase Id:" + getYrOfPurchase() +
                "_Month Purchase Id:" + getMonthOfPurchase() + "_Change id:" + getEditCarId();

        return displayString;
    }
}
