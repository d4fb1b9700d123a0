/*
 * Gson target for the "data" object of a verification reply: "customer_id" fills userId and "type"
 * fills userType.
 */
package com.albenia.carbuddy.Modules.bimal.verification.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @Expose
    @SerializedName("customer_id")
    int userId;
    @Expose
    @SerializedName("type")
    String userType;

    public int getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }
}
