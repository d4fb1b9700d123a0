package com.moengage.core.executor;

import android.content.Context;

/**
 * Stand-in for MoEngage's SDKTask: a unit of the SDK's background work.
 */
public abstract class SDKTask {
    protected Context mContext;

    public SDKTask(Context context) {
        mContext = context;
    }

    public abstract TaskResult execute();

    public abstract boolean isSynchronous();

    public abstract String getTaskTag();
}
