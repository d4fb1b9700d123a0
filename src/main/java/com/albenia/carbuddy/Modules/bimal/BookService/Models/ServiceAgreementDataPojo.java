/*
 * Gson target holding the agreement text read from the "Terms-Conditions" key; it is null when
 * that key is missing.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreementDataPojo {
    @Expose
    @SerializedName("Terms-Conditions")
    String agreementText;

    public String getAgreementText() {
        return agreementText;
    }
}
