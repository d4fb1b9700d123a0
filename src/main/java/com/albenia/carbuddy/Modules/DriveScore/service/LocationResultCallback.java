/*
 * Passes one location result to its implementer, such as DriveScoreService.
 */
package com.albenia.carbuddy.Modules.DriveScore.service;

import android.location.Location;

public interface LocationResultCallback {
    void onLocationResultReceive(Location location);

}
