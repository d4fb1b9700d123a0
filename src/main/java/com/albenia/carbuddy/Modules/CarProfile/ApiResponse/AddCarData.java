/*
 * Gson-mapped object holding a single exposed integer car_id, read through its getter.
 */
package com.albenia.carbuddy.Modules.CarProfile.ApiResponse;

import com.google.gson.annotations.Expose;

public class AddCarData {

    @Expose
    private int car_id;

    public int getCar_id() {
        return car_id;
    }
}
