/*
 * Holds a context, an event name and an optional key and value; the two-argument constructor sets
 * key and value to empty strings.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;

public class TLWizRocket {

    Context context;
    String event;
    String keyName;
    String value;

    public TLWizRocket(Context context,String event, String keyName, String value) {
        this.context = context;
        this.event = event;
        this.keyName = keyName;
        this.value = value;

    }

    public TLWizRocket(Context context,String event) {
        this.context = context;
        this.event = event;
        this.keyName = "";
        this.value = "";

    }


}
