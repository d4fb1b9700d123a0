/*
 * Gson model holding an array of WeatherTypeList entries. Its one field carries @Expose, so a Gson
 * instance built with excludeFieldsWithoutExposeAnnotation still reads and writes it.
 */
package com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse;

import com.google.gson.annotations.Expose;

public class WeatherApiResponse {

    @Expose
    private WeatherTypeList [] weatherTypeList;

    public WeatherTypeList[] getWeatherTypeList() {
        return weatherTypeList;
    }

    public void setWeatherTypeList(WeatherTypeList[] weatherTypeList) {
        this.weatherTypeList = weatherTypeList;
    }

    @Override
    public String toString() {
        // Concatenating the array prints its type and identity hash, not its elements.
        return "WeatherApiResponse [weatherTypeList = "+weatherTypeList+"]";
    }

}
