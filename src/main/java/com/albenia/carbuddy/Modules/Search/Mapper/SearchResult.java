package com.albenia.carbuddy.Modules.Search.Mapper;

import com.albenia.carbuddy.Modules.Utility.TLConstants;

import java.io.Serializable;

/**
 * One search hit: the text shown in the list, the key that finds its answer (the question itself
 * for the quick guide, an index path such as "0_Exterior_Categories_2" for the owner's manual) and
 * which of the two it came from. Serializable, as a tab's hits travel in a fragment's arguments.
 */
public class SearchResult implements Serializable {

    private String displayString;
    private String key;
    /**
     * Saved with the hit when it travels in a fragment's arguments.
     */
    private TLConstants.KYC_TYPE kycType;

    /**
     * Nothing is checked here. How the key is read depends on kycType: the question text for the
     * quick guide, an index path for the owner's manual.
     */
    public SearchResult(String displayString, String key, TLConstants.KYC_TYPE kycType) {
        this.displayString = displayString;
        this.key = key;
        this.kycType = kycType;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getKey() {
        return key;
    }

    public TLConstants.KYC_TYPE getKycType() {
        return kycType;
    }
}
