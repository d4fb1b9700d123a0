/*
 * Declares one callback, updateUIScreen, which takes no arguments and returns nothing, for
 * implementing classes to provide.
 */
package com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse;

public interface UpdateUIInterface {
    public void updateUIScreen();
}
