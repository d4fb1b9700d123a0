package com.albenia.carbuddy.Modules.bimal.BookService;

/**
 * Callbacks for the GPS being turned off or on.
 */

public interface LocationInterface {
    /**
     * Called when location services are switched off.
     */
    void OnGPSTurnedOff();
    /**
     * Called when location services are switched back on.
     */
    void OnGPSTurnedOn();
}
