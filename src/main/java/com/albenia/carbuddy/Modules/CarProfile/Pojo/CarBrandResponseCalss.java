package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One brand of the getBrand reply. Serializable, as the brand list travels to the brand chooser in
 * an Intent extra.
 */
public class CarBrandResponseCalss implements Serializable {

    /**
     * Sent on a tap as the model screen's brand extra. It may be null if the reply entry has no
     * name.
     */
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
