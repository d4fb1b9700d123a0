package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model;

import com.google.gson.annotations.Expose;

/**
 * One cost line of a next service: the part or job, its price, and the kilometres and months at
 * which it falls due.
 */
public class NextServiceDetail {

    /**
     * Gson fills these fields by name from the JSON keys, so renaming one stops it being read.
     */
    @Expose
    private int serviceId;
    @Expose
    private int kilometer;
    @Expose
    private int month;
    @Expose
    private String serviceType;
    @Expose
    private String partName;
    /**
     * An int, unlike NextService.estimatedPrice, which is a long.
     */
    @Expose
    private int price;

    public int getServiceId() {
        return serviceId;
    }

    public int getKilometer() {
        return kilometer;
    }

    public int getMonth() {
        return month;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPartName() {
        return partName;
    }

    public int getPrice() {
        return price;
    }
}
