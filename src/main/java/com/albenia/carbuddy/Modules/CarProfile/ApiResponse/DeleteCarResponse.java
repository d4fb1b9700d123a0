/*
 * Gson-mapped response holding one exposed boolean status, with a getter and a setter for that
 * flag.
 */
package com.albenia.carbuddy.Modules.CarProfile.ApiResponse;

import com.google.gson.annotations.Expose;

public class DeleteCarResponse {

    @Expose
    boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean message) {
        this.status = message;
    }
}
