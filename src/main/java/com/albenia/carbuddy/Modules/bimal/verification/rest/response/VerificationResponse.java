/*
 * Gson target for a verification reply: "status" fills status and the nested "data" object becomes
 * a UserInfo, both read through getters.
 */
package com.albenia.carbuddy.Modules.bimal.verification.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationResponse {

    @Expose
    private boolean status;

    @Expose
    @SerializedName("data")
    private UserInfo userInfo;

    public boolean getStatus() {
        return status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
