/*
 * Contract for objects that fill themselves from a JSONObject and serialize back.
 */
package com.albenia.carbuddy.Modules.WeatherData;

import org.json.JSONObject;

public interface JSONPopulator {
    
    public abstract void populate(JSONObject data);
    public abstract JSONObject toJSON();

}
