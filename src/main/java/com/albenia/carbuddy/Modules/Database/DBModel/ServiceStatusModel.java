/*
 * Maps the ServiceStatusModel table through ActiveAndroid, holding a service entry for a car: its
 * type, date, time, model, variant and status, all as text, plus the car's id.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Table(name = "ServiceStatusModel")
public class ServiceStatusModel extends Model implements Serializable {
    @Column(name = "serviceType")
    @Expose
    private String serviceType;
    /**
     * Date and time are separate strings, so sorting on them compares text, not moments.
     */
    @Column(name = "date")
    @Expose
    private String date;
    @Column(name = "time")
    @Expose
    private String time;
    @Column(name = "model")
    @Expose
    private String model;
    @Column(name = "variant")
    @Expose
    private String variant;
    @Column(name = "serviceStatus")
    @Expose
    private String serviceStatus;
    @Column(name = "carId")
    @Expose
    private int carId;

    /**
     * ActiveAndroid fills loaded rows through this constructor.
     */
    public ServiceStatusModel() {

    }


}
