/*
 * Gson maps "status" and "data" onto this reply; for a booking,
 * getPostServiceData().getServiceId() gives the server's id.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to postAppointmentDetails, updateServiceDetail and sendPostEnquiry; a booked service's
 * server id is under "data".
 */
public class PostServiceResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Null when the reply has no "data" object.
     */
    @Expose
    @SerializedName("data")
    private PostServiceData postServiceData;

    public boolean isStatus() {
        return status;
    }

    public PostServiceData getPostServiceData() {
        return postServiceData;
    }

    public static class PostServiceData {

        /**
         * Reads 0 when "service_id" is missing from "data".
         */
        @Expose
        @SerializedName("service_id")
        private int serviceId;

        public int getServiceId() {
            return serviceId;
        }
    }
}
