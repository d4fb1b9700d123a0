/*
 * Holds a single Message string read from a JSON reply; @Expose marks it for Gson serialization
 * and parsing.
 */
package com.albenia.carbuddy.Modules.Common;

import com.google.gson.annotations.Expose;

public class DeleteExpenseResponse {

    @Expose
    String Message;

    /**
     * @return The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     *
     * @param Message
     * The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }
}
