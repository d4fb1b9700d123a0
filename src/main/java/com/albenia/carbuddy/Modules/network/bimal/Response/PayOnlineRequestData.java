/*
 * Gson model that holds the "payu" object of an online payment response.
 */
package com.albenia.carbuddy.Modules.network.bimal.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOnlineRequestData {
    @SerializedName("payu")
    @Expose
    private PayOnlineRequestPayu payu;

    public PayOnlineRequestPayu getPayu() {
        return payu;
    }

    public void setPayu(PayOnlineRequestPayu payu) {
        this.payu = payu;
    }
}
