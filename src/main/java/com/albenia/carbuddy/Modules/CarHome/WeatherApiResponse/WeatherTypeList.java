/*
 * Gson model for one WeatherApiResponse entry: two arrays, of CodeList and TagList, plus a
 * weathertype string, each marked @Expose. The getters and setters store and return the given
 * references as they are.
 */
package com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse;

import com.google.gson.annotations.Expose;

public class WeatherTypeList {

    @Expose
    private CodeList[] codeList;

    @Expose
    private TagList [] tagList;

    @Expose
    private String weathertype;

    public CodeList[] getCodeList() {
        return codeList;
    }

    public void setCodeList(CodeList[] codeList) {
        this.codeList = codeList;
    }

    public TagList[] getTagList() {
        return tagList;
    }

    public void setTagList(TagList[] tagList) {
        this.tagList = tagList;
    }

    public String getWeathertype() {
        return weathertype;
    }

    public void setWeathertype(String weathertype) {
        this.weathertype = weathertype;
    }

    @Override
    public String toString() {
        // The two arrays print as type and identity hash; only weathertype shows its value.
        return "WeatherTypeList [codeList = "+codeList+", tagList = "+tagList+", weathertype = "+weathertype+"]";
    }

}
