package com.albenia.carbuddy.Modules.network.bimal.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to getPayOnline: the payment gateway's settings for one service under "data".
 */
public class PayOnlineRequestResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the reply has no "data", so check getStatus and null before use.
     */
    @SerializedName("data")
    @Expose
    private PayOnlineRequestData data;

    public boolean getStatus() {
        return status;
    }

    public PayOnlineRequestData getData() {
        return data;
    }
}
