/*
 * Gson fills "status" and the "data" list of ServiceType items for a getServiceTypes reply.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.rest.response;

import com.albenia.carbuddy.Modules.bimal.BookService.Models.ServiceType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to getServiceTypes: the service types the website offers under "data".
 */
public class ServiceTypeResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Null, not empty, when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<ServiceType> data;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<ServiceType> getData() {
        return data;
    }
}
