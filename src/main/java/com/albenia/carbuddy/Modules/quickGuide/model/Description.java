/*
 * Holds one quick-guide question; Gson reads each field from the JSON key of the same name, since
 * no field has @SerializedName. Being Serializable, it can be put in a Bundle or an Intent extra.
 */
package com.albenia.carbuddy.Modules.quickGuide.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One question of a quick guide category, with its answer, a short description and an image.
 */
public class Description implements Serializable {

    @Expose
    private String question;
    @Expose
    private String answer;
    @Expose
    private String shortDescription;
    @Expose
    private String imageUrl;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Prints all four fields, showing null ones as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [question = " + question + ", answer = " + answer + ", shortDescription = " + shortDescription + ", imageUrl = " + imageUrl + "]";
    }
}
