package com.albenia.carbuddy.Modules.Database.DBModel;

import com.google.gson.annotations.Expose;

/**
 * Reply of BimalApiService.getUserSavedCars: whether the user has cars saved on the server, and
 * those cars. Not stored itself; the login saves each car as a Car row.
 */
public class UserCar {
    @Expose
    private boolean status;

    @Expose
    private Car[] car;

    public boolean getStatus() {
        return status;
    }

    /**
     * Gson leaves this null when the reply has no car field, so check it before looping.
     */
    public Car[] getCar() {
        return car;
    }
}
