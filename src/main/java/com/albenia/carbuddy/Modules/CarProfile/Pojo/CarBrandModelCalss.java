/*
 * Gson fills these fields from the reply's "status" flag and "data" brand list. getBrand uses the
 * list only when status is true and the list is non-null and non-empty.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to getBrand: the brands this website sells, under "data".
 */
public class CarBrandModelCalss {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("data")
    private List<CarBrandResponseCalss> data;

    public boolean getStatus() {
        return status;
    }

    public List<CarBrandResponseCalss> getData() {
        return data;
    }
}
