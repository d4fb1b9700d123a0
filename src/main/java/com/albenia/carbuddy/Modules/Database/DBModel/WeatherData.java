/*
 * Caches fetched weather responses as raw JSON text in the WeatherData table, together with the
 * time of the last fetch, so callers can decide whether to reuse or refetch. getWeatherData reads
 * back one row, and getWeatherDataList returns every stored row.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Table(name = "WeatherData")
public class WeatherData extends Model implements Serializable {
    @Column(name = "weatherJson")
    @Expose
    private String weatherJson;
    @Column(name = "weatherMessageJson")
    @Expose
    private String weatherMessageJson;
    /**
     * Boxed Long, so it reads as null when never set, and callers comparing it must check for that
     * first.
     */
    @Column(name = "lastFetchedDataTime")
    @Expose
    private Long lastFetchedDataTime;

    public WeatherData() {

    }

    /**
     * Builds the row in memory only; save() must be called for it to reach the table.
     */
    public WeatherData(String weatherJson, String weatherMessageJson, Long lastFetchedDataTime) {
        this.weatherJson = weatherJson;
        this.weatherMessageJson = weatherMessageJson;
        this.lastFetchedDataTime = lastFetchedDataTime;
    }

    /**
     * The query has no order or filter, so when several rows exist, SQL does not fix which one
     * comes back. It returns null when the table is empty.
     */
    public static WeatherData getWeatherData() {
        return new Select()
                .from(WeatherData.class)
                .executeSingle();
    }

    /**
     * Returns every cached row, which lets callers see whether more than one has piled up.
     */
    public static List<WeatherData> getWeatherDataList() {
        return new Select()
                .from(WeatherData.class)
                .execute();
    }

    public String getWeatherJson() {
        return weatherJson;
    }

    public void setWeatherJson(String weatherJson) {
        this.weatherJson = weatherJson;
    }

    public String getWeatherMessageJson() {
        return weatherMessageJson;
    }

    public void setWeatherMessageJson(String weatherMessageJson) {
        this.weatherMessageJson = weatherMessageJson;
    }

    public Long getLastFetchedDataTime() {
        return lastFetchedDataTime;
    }

    public void setLastFetchedDataTime(Long lastFetchedDataTime) {
        this.lastFetchedDataTime = lastFetchedDataTime;
    }
}
