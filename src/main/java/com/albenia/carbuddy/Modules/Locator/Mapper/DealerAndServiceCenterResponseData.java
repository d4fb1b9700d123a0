/*
 * Gson model for the nested response object: two URL strings and two lists of the same outlet
 * record type, one for dealers and one for service centers.
 */
package com.albenia.carbuddy.Modules.Locator.Mapper;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DealerAndServiceCenterResponseData {
    @Expose
    private String serviceCenterURL;
    @Expose
    private String carLoansURL;
    @Expose
    private List<DealerDetailList> dealerDetailList = null;
    @Expose
    private List<DealerDetailList> ServiceCenterDetailList = null;

    public String getServiceCenterURL() {
        return serviceCenterURL;
    }

    public void setServiceCenterURL(String serviceCenterURL) {
        this.serviceCenterURL = serviceCenterURL;
    }

    public String getCarLoansURL() {
        return carLoansURL;
    }

    public void setCarLoansURL(String carLoansURL) {
        this.carLoansURL = carLoansURL;
    }

    public List<DealerDetailList> getDealerDetailList() {
        return dealerDetailList;
    }

    public void setDealerDetailList(List<DealerDetailList> dealerDetailList) {
        this.dealerDetailList = dealerDetailList;
    }

    public List<DealerDetailList> getServiceCenterDetailList() {
        return ServiceCenterDetailList;
    }

    public void setServiceCenterDetailList(List<DealerDetailList> serviceCenterDetailList) {
        ServiceCenterDetailList = serviceCenterDetailList;
    }
}
