/*
 * Holds two strings, shareapp and mailSubjectLine. Gson maps each to the JSON key given by its
 * @SerializedName. @Expose only takes effect when Gson is built to exclude fields without it.
 */
package com.albenia.carbuddy.Modules.Common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareAppRequestData {

    @SerializedName("shareapp")
    @Expose
    private String shareapp;

    /**
     * @return The shareapp
     */
    public String getShareapp() {
        return shareapp;
    }

    /**
     * @param shareapp The shareapp
     */
    public void setShareapp(String shareapp) {
        this.shareapp = shareapp;
    }

    /**
     * @return The mailSubjectLine
     */
    public String getMailSubjectLine() {
        return mailSubjectLine;
    }

    /**
     * @param mailSubjectLine The mailSubjectLine
     */
    public void setMailSubjectLine(String mailSubjectLine) {
        this.mailSubjectLine = mailSubjectLine;
    }

    /**
     * Declared after its accessors. Field order has no effect on Gson's key mapping.
     */
    @SerializedName("mailSubjectLine")
    @Expose
    private String mailSubjectLine;

}
