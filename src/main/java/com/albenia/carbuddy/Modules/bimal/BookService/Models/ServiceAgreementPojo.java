/*
 * Top-level Gson response for the agreement: a status flag plus a "data" object parsed into
 * ServiceAgreementDataPojo, which is null if "data" is absent.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreementPojo {
    @Expose
    @SerializedName("data")
    ServiceAgreementDataPojo serviceAgreementDataPojo;


    @Expose
    @SerializedName("status")
    boolean status;

    public boolean isStatus() {
        return status;
    }


    public ServiceAgreementDataPojo getServiceAgreementDataPojo() {
        return serviceAgreementDataPojo;
    }
}
