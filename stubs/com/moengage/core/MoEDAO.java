package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for MoEngage's MoEDAO, the SDK's local message store. The stand-in stores no inbox
 * messages, so marking one clicked changes nothing.
 */
public final class MoEDAO {
    private static MoEDAO sInstance;

    private MoEDAO() {
    }

    public static synchronized MoEDAO getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MoEDAO();
        }
        return sInstance;
    }

    public void setMessageClicked(long id) {
    }
}
