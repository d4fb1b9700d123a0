package com.albenia.carbuddy.Modules.AboutCar.Mappers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The owner's manual of one model, as served and as cached in the "kycJSON_" preferences. The
 * version string is recorded in AppConfig together with the car it was fetched for.
 */
public class OwnersManualObject {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("ownersManual")
    private OwnersManual ownersManual;

    public String getVersion() {
        return version;
    }

    public OwnersManual getOwnersManual() {
        return ownersManual;
    }

    /**
     * The manual's sections. Each list entry maps a section name (e.g. "Exterior") to its groups,
     * and each group name (e.g. "Categories") to the categories under it; a search key such as
     * "0_Exterior_Categories_2" names these three levels and the category's index.
     */
    public static class OwnersManual {

        /**
         * Gson builds the nested HashMaps and lists from this declared generic type. HashMap
         * iteration order need not follow the order of the keys in the JSON.
         */
        @Expose
        @SerializedName("section")
        private List<HashMap<String, HashMap<String, List<OMCategories>>>> section;

        public List<HashMap<String, HashMap<String, List<OMCategories>>>> getSection() {
            return section;
        }
    }
}
