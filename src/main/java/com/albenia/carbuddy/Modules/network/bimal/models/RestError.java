package com.albenia.carbuddy.Modules.network.bimal.models;

/**
 * What AbstractRestCallback hands to failure(): the HTTP status and reason of a non-2xx reply with
 * its raw error body, or the message of a request that never got a reply.
 */
public class RestError {

    private boolean status;
    private String message;
    private String detailMessage;
    /**
     * The raw error body as text, unparsed, so its format is whatever the server sent.
     */
    private String body;
    private String successType;
    private String url;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
