package com.albenia.carbuddy.Modules.AboutCar.Mappers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of an owner's manual category, shown as its own tab.
 */
public class OMSubcategories {

    /**
     * The annotation values must match the server's keys as spelled; either field is null when its
     * key is absent.
     */
    @Expose
    @SerializedName("subCategorieName")
    private String subCategorieName;

    @Expose
    @SerializedName("subCategorieDetails")
    private String subCategorieDetails;

    public String getSubCategorieName() {
        return subCategorieName;
    }

    public String getSubCategorieDetails() {
        return subCategorieDetails;
    }
}
