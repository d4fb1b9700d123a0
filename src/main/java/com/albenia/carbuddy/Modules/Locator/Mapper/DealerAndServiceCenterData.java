/*
 * Top-level Gson model: the JSON key "responsedata" maps to the nested object that holds the
 * dealer and service-center lists and two URL strings.
 */
package com.albenia.carbuddy.Modules.Locator.Mapper;

import com.google.gson.annotations.Expose;

public class DealerAndServiceCenterData {
    @Expose
    private DealerAndServiceCenterResponseData responsedata;

    public DealerAndServiceCenterResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(DealerAndServiceCenterResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
