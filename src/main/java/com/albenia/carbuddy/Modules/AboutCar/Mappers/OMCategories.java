package com.albenia.carbuddy.Modules.AboutCar.Mappers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of an owner's manual section: its title, its text and its sub-categories (an
 * empty list when the category has none).
 */
public class OMCategories {

    /**
     * The keys keep the server's spelling, so a field may be renamed only if its SerializedName
     * value stays as it is.
     */
    @Expose
    @SerializedName("categorieName")
    private String categorieName;

    @Expose
    @SerializedName("categorieDetails")
    private String categorieDetails;

    /**
     * Null, not an empty list, when the JSON has no subcategories key, since Gson assigns only the
     * keys it finds.
     */
    @Expose
    @SerializedName("subcategories")
    private List<OMSubcategories> subcategories;

    public String getCategorieName() {
        return categorieName;
    }

    public String getCategorieDetails() {
        return categorieDetails;
    }

    public List<OMSubcategories> getSubcategories() {
        return subcategories;
    }
}
