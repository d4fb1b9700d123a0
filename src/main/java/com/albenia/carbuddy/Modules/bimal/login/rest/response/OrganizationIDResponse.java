/*
 * Gson-mapped response carrying the dealership id, read from the JSON key id_dealership, with a
 * plain getter and setter.
 */
package com.albenia.carbuddy.Modules.bimal.login.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrganizationIDResponse {

    @Expose
    @SerializedName("id_dealership")
    private int idDealership;


    public int getIdDealership() {
        return idDealership;
    }

    public void setIdDealership(int idDealership) {
        this.idDealership = idDealership;
    }
}
