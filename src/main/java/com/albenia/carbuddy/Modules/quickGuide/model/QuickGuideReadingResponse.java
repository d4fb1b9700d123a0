/*
 * Pairs a variant name with its array of categories, built either by Gson or by the constructor.
 */
package com.albenia.carbuddy.Modules.quickGuide.model;

import com.google.gson.annotations.Expose;

import java.util.Arrays;

/**
 * The quick guide of one car variant: its categories, each with its questions and answers.
 */
public class QuickGuideReadingResponse {

    @Expose
    private String variantName;
    @Expose
    private Categories[] categories;

    public QuickGuideReadingResponse(String variantName, Categories[] categories) {
        this.variantName = variantName;
        // Keeps the caller's array itself, so later changes to that array show through
        // getCategories.
        this.categories = categories;
    }

    public String getVariantName() {
        return variantName;
    }

    public Categories[] getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each category through its own toString, or "null" when the array
        // is null.
        return "ClassPojo [variantName = " + variantName + ", categories = " + Arrays.toString(categories) + "]";
    }
}
