package com.albenia.carbuddy.Modules.bimal.BookService.coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon offered for a car: its code, its description and whether it is used ("Yes"), free
 * ("No") or being applied ("In Use").
 */
public class CouponsData {

    @Expose
    @SerializedName("coupon_code")
    private String couponCode;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * A string, not a boolean: compare it with the exact text the server sends, such as "Yes" or
     * "No".
     */
    @Expose
    @SerializedName("used")
    private String used;

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getUsed() {
        return used;
    }
}
