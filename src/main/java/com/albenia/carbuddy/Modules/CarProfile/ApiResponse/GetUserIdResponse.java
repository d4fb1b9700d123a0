package com.albenia.carbuddy.Modules.CarProfile.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to sendUserDetails: the id the server gave the user.
 */
public class GetUserIdResponse {

    /**
     * Stays 0 when the reply has no "id" field, since the field is a primitive int.
     */
    @Expose
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
