/*
 * Enumerates configuration keys, each carrying a fixed string that toString returns and equalsName
 * compares against, so a stored key string can be mapped back to its constant.
 */
package com.albenia.carbuddy.Modules.Common;

public enum AppConfigType {
    APP_CONFIG_TYPE_APP_VERSION("APP_VERSION"),
    APP_CONFIG_TYPE_DB_VERSION("DB_VERSION"),
    APP_CONFIG_TYPE_SHARE_APP_TEXT("SHARE_APP_TEXT"),
    APP_CONFIG_TYPE_FIRST_LAUNCH("IS_FIRST_LAUNCH"),
    APP_CONFIG_TYPE_GPS_LNG("GPS_LONGITUDE"),
    APP_CONFIG_TYPE_GPS_LAT("GPS_LATITUDE"),
    APP_CONFIG_TYPE_CITY("CITY"),
    APP_CONFIG_TYPE_PINCODE("PINCODE"),
    APP_CONFIG_TYPE_DEFAULT_CAR_ID("DEF_CAR_ID"),
    APP_CONFIG_TYPE_EXPENSE_TYPE("EXPENSE_TYPE");

    private final String name;

    private AppConfigType(String s) {
        name = s;
    }

    /**
     * Returns false for null instead of throwing, and otherwise needs an exact, case-sensitive
     * match with the key string.
     */
    public boolean equalsName(String otherName) {
        return (otherName != null) && name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
