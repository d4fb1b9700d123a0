package com.albenia.carbuddy.Modules.bimal.BookService.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to postRating: whether the server kept the rating.
 */
public class SubmitRatingResponse {

    /**
     * Also false when the reply lacks "status".
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
