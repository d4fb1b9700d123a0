package com.albenia.carbuddy.Modules.network.bimal.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to getServiceLogs: the user's past and coming service requests under "data".
 */
public class ServiceRequestResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the reply has no "data", so check before reading it.
     */
    @SerializedName("data")
    @Expose
    private ServiceRequestData data;

    public boolean isStatus() {
        return status;
    }

    public ServiceRequestData getData() {
        return data;
    }
}
