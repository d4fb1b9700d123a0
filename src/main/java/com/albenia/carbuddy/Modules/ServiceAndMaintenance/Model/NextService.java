package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A car's next service: when it is due (epoch milliseconds), its estimated price and the cost of
 * each part of it.
 */
public class NextService {

    @Expose
    private int userId;
    @Expose
    private int carId;
    @Expose
    private String modelName;
    @Expose
    private long estimatedPrice;
    /**
     * Boxed Long, so it can be null; unboxing a null into a long throws.
     */
    @Expose
    private Long nextServiceDate;
    /**
     * Gson matches the field name to the JSON key, so this spelling must stay as it is.
     */
    @Expose
    private List<NextServiceDetail> serviceCostDeatilDtos;

    public int getUserId() {
        return userId;
    }

    public int getCarId() {
        return carId;
    }

    public String getModelName() {
        return modelName;
    }

    public long getEstimatedPrice() {
        return estimatedPrice;
    }

    public Long getNextServiceDate() {
        return nextServiceDate;
    }

    public List<NextServiceDetail> getServiceCostDeatilDtos() {
        return serviceCostDeatilDtos;
    }
}
