package com.albenia.carbuddy.Modules.Common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to getShareMessageAPI: the share text and mail subject under "data".
 */
public class ShareAppResponse {

    /**
     * Null when the reply has no "data" object, so check it before reading.
     */
    @Expose
    @SerializedName("data")
    private ShareAppRequestData data;

    public ShareAppRequestData getData() {
        return data;
    }
}
