package com.albenia.carbuddy.Modules.AboutCar.Mappers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A troubleshooting entry: the question is the detail screen's title, the answer its tab text.
 */
public class Troubleshoot {

    /**
     * Gson sets these fields from the JSON keys named in SerializedName; a key missing from the
     * JSON leaves its field null.
     */
    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
