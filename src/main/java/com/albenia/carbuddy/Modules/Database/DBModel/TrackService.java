package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One step in the history of a service booking (requested, confirmed, cancelled, delivered, ...),
 * with the date and time it happened. Steps are matched to their booking by serviceId, the
 * server's id of the booking (the detailId of ServiceRequestModel).
 */
@Table(name = "TrackService")
public class TrackService extends Model {

    /**
     * Stored with each step, but neither query filters on it.
     */
    @Column(name = "carId")
    @Expose
    private int carId;

    @Column(name = "serviceStatus")
    @Expose
    private String serviceStatus;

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

    @Column(name = "serviceType")
    @Expose
    private String serviceType;

    /**
     * The key both queries look steps up by.
     */
    @Column(name = "serviceId")
    @Expose
    private int serviceId;

    @Column(name = "carBrand")
    @Expose
    private String carBrand;

    @Column(name = "pickUpTime")
    @Expose
    private String pickUpTime;

    @Column(name = "cancelReason")
    @Expose
    private String cancelReason;

    @Column(name = "serviceDueDate")
    @Expose
    private String serviceDueDate;

    @Column(name = "kms")
    @Expose
    private String kms;

    /**
     * ActiveAndroid needs a public no-argument constructor to create rows read back from the
     * table.
     */
    public TrackService() {
    }

    public TrackService(int carId, String serviceStatus, String date, String time, String model, String variant,
                        String serviceType, int serviceId, String carBrand, String pickUpTime, String cancelReason,
                        String serviceDueDate, String kms) {
        this.carId = carId;
        this.serviceStatus = serviceStatus;
        this.date = date;
        this.time = time;
        this.model = model;
        this.variant = variant;
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.carBrand = carBrand;
        this.pickUpTime = pickUpTime;
        this.cancelReason = cancelReason;
        this.serviceDueDate = serviceDueDate;
        this.kms = kms;
    }

    /**
     * The steps of one booking, oldest first. The argument is the booking's service id.
     */
    public static List<TrackService> findServiceRequestByCarId(int serviceId) {
        // Despite the method's name, this filters on serviceId. Ordering by the row id gives
        // insertion order, which is oldest first only while steps are saved in the order they
        // happened.
        return new Select().from(TrackService.class).where("serviceId = ?", serviceId).orderBy("id").execute();
    }

    /**
     * Any one step of the booking, or null when none is stored.
     */
    public static TrackService getTrackServiceObject(int serviceId) {
        // No order is given, so when a booking has several steps, which one comes back is not
        // fixed.
        return new Select().from(TrackService.class).where("serviceId = ?", serviceId).executeSingle();
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getModel() {
        return model;
    }

    public String getVariant() {
        return variant;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCancelReason() {
        return cancelReason;
    }
}
