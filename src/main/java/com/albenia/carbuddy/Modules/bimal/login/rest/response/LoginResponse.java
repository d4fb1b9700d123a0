/*
 * Gson-mapped login response holding one exposed boolean status flag.
 */
package com.albenia.carbuddy.Modules.bimal.login.rest.response;

import com.google.gson.annotations.Expose;

public class LoginResponse {

    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }

}
