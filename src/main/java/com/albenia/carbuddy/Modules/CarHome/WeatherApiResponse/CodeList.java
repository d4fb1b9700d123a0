package com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse;

import com.google.gson.annotations.Expose;

/**
 * One weather condition code belonging to a weather type, compared as text with the code of the
 * current weather.
 */
public class CodeList {

    /**
     * May be null when the reply entry has no code field.
     */
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
