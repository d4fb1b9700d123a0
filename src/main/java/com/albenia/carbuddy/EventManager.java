/*
 * Collects attributes for one analytics event and sends it through the MoEngage helper. A caller
 * constructs it with a context and an event name, may set a category key and value and a car name,
 * then calls registerEvent, which builds the payload from whatever was set.
 */
package com.albenia.carbuddy;

import android.content.Context;
import android.util.Log;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

public class EventManager {

    private Context context;
    private String strEventName;
    private String strCategoryKey;
    private String strCategoryValue;
    private String strCarName;

    public EventManager(Context context, String strEventName) {
        this.context = context;
        this.strEventName = strEventName;
    }

    //Setter method for the strCategoryValue
    public void setStrCategoryValue(String strCategoryValue) {
        this.strCategoryValue = strCategoryValue;
    }

    //Setter method for the strCategoryKey
    public void setStrCategoryKey(String strCategoryKey) {
        this.strCategoryKey = strCategoryKey;
    }

    //Setter method for the strCarName
    public void setStrCarName(String strCarName) {
        this.strCarName = strCarName;
    }

    //Method which registers the event
    public void registerEvent() {
        // The category attribute is added only when both key and value are non-null. The car name
        // falls back to the current car's model from MyCarApplication and is then kept in the
        // field, so later calls on this instance reuse it even if the current car changes.
        PayloadBuilder builder = new PayloadBuilder();

        if (strCategoryKey != null && strCategoryValue != null) {
            Log.e("MoEngage", "strCategoryKey : " + strCategoryKey);
            Log.e("MoEngage", "strCategoryValue : " + strCategoryValue);
            builder.putAttrString(strCategoryKey, strCategoryValue);
        }

        if (strCarName == null) {
            if (MyCarApplication.getCar() != null) {
                strCarName = MyCarApplication.getCar().getModel();
            }
        }

        if (strCarName != null) {
            Log.e("MoEngage", "carName : " + strCarName);
            builder.putAttrString("Car Name", strCarName);
        }

        Log.e("MoEngage", "strEventName : " + strEventName);
        Log.e("MoEngage", "Event registered!!!");
        // With no car name available, the event is still tracked, just without a "Car Name"
        // attribute.
        MoEHelper.getInstance(context).trackEvent(strEventName, builder.build());
    }

}
