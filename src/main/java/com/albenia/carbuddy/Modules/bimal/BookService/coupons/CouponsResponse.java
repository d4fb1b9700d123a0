package com.albenia.carbuddy.Modules.bimal.BookService.coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to getCouponsCode: the coupons for the car's registration under "data".
 */
public class CouponsResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Gson leaves this null when the reply has no "data", so callers must expect null as well as
     * an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<CouponsData> data;

    public boolean getStatus() {
        return status;
    }

    public List<CouponsData> getData() {
        return data;
    }
}
