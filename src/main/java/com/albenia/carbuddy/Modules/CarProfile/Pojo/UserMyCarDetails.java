/*
 * Holds one car's details as plain ints: car and user ids, month and year of manufacture and
 * purchase, meter reading and mileage. It has the same fields as UserEditCarDetails minus
 * editCarId; the constructor sets all eight, setters change them one at a time, and toString
 * prints six of them.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;

public class UserMyCarDetails {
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

    /**
     * With eight int parameters, arguments given out of order still compile, so keep carId,
     * userId, manufacture year and month, purchase year and month, meterReading, then mileage.
     */
    public UserMyCarDetails(int carId, int userId, int yrOfManufacture, int monthOfManufacture,
                              int yrOfPurchase, int monthOfPurchase, int meterReading, int mileage) {
        this.carId = carId;
        this.userId = userId;
        this.yrOfManufacture = yrOfManufacture;
        this.monthOfManufacture = monthOfManufacture;
        this.yrOfPurchase = yrOfPurchase;
        this.monthOfPurchase = monthOfPurchase;
        this.meterReading = meterReading;
        this.mileage = mileage;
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

    @Override
    public String toString() {
        // Same layout as UserEditCarDetails without the Change id part; carId 5, userId 9,
        // manufacture 3/2015 and purchase 7/2016 give Car Id:5_User Id:9_Month Manufacturer
        // Id:3_Year Manufacturer Id:2015_Year Purchase Id:2016_Month Purchase Id:7, with
        // meterReading and mileage left out.
        String displayString = "Car Id:" + getCarId() + "_User Id:"+
                getUserId() + "_Month Manufacturer Id:" + getMonthOfManufacture() + "_Year Manufacturer Id:" +
                getYrOfManufacture() + "_Year Purchase Id:" + getYrOfPurchase() +
                "_Month Purchase Id:" + getMonthOfPurchase();

        return displayString;
    }

}
