package com.albenia.carbuddy.Modules.bimal.BookService.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to postCancelAppointment: whether the server cancelled the appointment.
 */
public class CancelAppointmentResponse {

    /**
     * False both when the server refuses and when the reply lacks "status".
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
