/*
 * Gson-mapped response pairing an exposed boolean status with the AddCarData object read from the
 * JSON key "data".
 */
package com.albenia.carbuddy.Modules.CarProfile.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCarDetailResponse {

    /**
     * The field name differs from the JSON key, so SerializedName maps "data" onto it.
     */
    @Expose
    @SerializedName("data")
    private AddCarData addCarData;

    @Expose
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public AddCarData getAddCarData() {
        return addCarData;
    }
}
