package com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse;

import com.google.gson.annotations.Expose;

/**
 * One greeting for a weather type: the greeting line and the one-liner shown under it, kept as a
 * pair; the home screen shows one pair at random.
 */
public class TagList {

    /**
     * Either field stays null when the reply entry omits it, and nothing here checks the pair.
     */
    @Expose
    private String tagLine;

    @Expose
    private String phrase;

    public String getTagLine() {
        return tagLine;
    }

    public String getPhrase() {
        return phrase;
    }
}
