/*
 * Holds a feedback reply's Message. Gson's default naming maps this capitalized field to a
 * "Message" key.
 */
package com.albenia.carbuddy.Modules.FeedBack;

import com.google.gson.annotations.Expose;

public class FeedBackResponse {
    @Expose
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
