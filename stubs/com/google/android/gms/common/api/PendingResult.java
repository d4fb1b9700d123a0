package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult. The stand-in APIs work out their answer when
 * they are called, so the result is ready at once: await returns it and setResultCallback hands it
 * to the callback straight away.
 */
public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * The timeout is ignored, which the real await honours.
     */
    public R await(long time, TimeUnit unit) {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
