/*
 * Gson-mapped response holding one message string; without @SerializedName, the JSON key is read
 * exactly as Message.
 */
package com.albenia.carbuddy.Modules.Document.Views.Pojo;

import com.google.gson.annotations.Expose;

public class DeleteDocumentResponse {

    @Expose
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
