/*
 * Gson model carrying a list of service request records.
 */
package com.albenia.carbuddy.Modules.network.bimal.Response;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ServiceRequestData {
    @Expose
    ArrayList<ServiceRequestModel> service_history;

    public ArrayList<ServiceRequestModel> getService_history() {
        return service_history;
    }

    public void setService_history(ArrayList<ServiceRequestModel> service_history) {
        this.service_history = service_history;
    }
}
