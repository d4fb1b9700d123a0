package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for MoEngage's PayloadBuilder: collects an event's attributes into a JSON object.
 */
public class PayloadBuilder {
    private final JSONObject mAttributes = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        try {
            mAttributes.put(name, value);
        } catch (JSONException e) {
            // Only a null name fails, and then the attribute is left out.
        }
        return this;
    }

    public JSONObject build() {
        return mAttributes;
    }
}
