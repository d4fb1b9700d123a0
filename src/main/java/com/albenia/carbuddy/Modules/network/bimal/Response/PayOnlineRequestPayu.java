package com.albenia.carbuddy.Modules.network.bimal.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment gateway's settings: merchant key and salt, the amount due, the page the payment is
 * posted to and the pages the gateway returns to on success and failure.
 */
public class PayOnlineRequestPayu {

    @SerializedName("merchant_code")
    @Expose
    private String merchantCode;

    /**
     * This value is the gateway secret carried in the reply. Do not log it or add it to a
     * toString.
     */
    @SerializedName("secret_key")
    @Expose
    private String secretKey;

    /**
     * The amount arrives as a string and must be parsed before any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("payment_url")
    @Expose
    private String paymentUrl;

    @SerializedName("success_url")
    @Expose
    private String successUrl;

    @SerializedName("failure_url")
    @Expose
    private String failureUrl;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }
}
