/*
 * Plain holder of one car's id, model, variant and registration number, filled through its
 * setters; it has no JSON annotations.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.rest.model;

/**
 * One of the user's cars as the booking screens list it: id, model, variant and registration
 * number.
 */
public class MyVehicleModel {

    /**
     * Stays 0 until setCarId is called; the three string fields stay null until they are set.
     */
    private int carId;

    private String carModel;

    private String carVariant;

    private String registrationNo;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarVariant() {
        return carVariant;
    }

    public void setCarVariant(String carVariant) {
        this.carVariant = carVariant;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }
}
