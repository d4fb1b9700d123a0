/*
 * Mutable record of one past or pending service booking: car, chosen services, service center,
 * pickup details, date, status, cost, rating and cancel reason. Fields are filled and read only
 * through accessors, with no validation or derived values, so whatever a caller stores is returned
 * as is.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.rest.model;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;

import java.util.ArrayList;

public class ServiceHistoryModel {

    private String cancelReason;

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Defaults to 0 when never set, as do cost and the id fields, so a zero here may mean the
     * value was never assigned.
     */
    private  float rating;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    private  int cost;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    private int mCarId;

    public int getmCarId() {
        return mCarId;
    }

    public void setmCarId(int mCarId) {
        this.mCarId = mCarId;
    }

    public String getmCarModel() {
        return mCarModel;
    }

    public void setmCarModel(String mCarModel) {
        this.mCarModel = mCarModel;
    }

    public String getmCarVariant() {
        return mCarVariant;
    }

    public void setmCarVariant(String mCarVariant) {
        this.mCarVariant = mCarVariant;
    }

    private String mCarModel;

    private String mCarVariant;

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    private String appointmentStatus;

    public ServiceCenterModel getServiceCenterModel() {
        return serviceCenterModel;
    }

    public void setServiceCenterModel(ServiceCenterModel serviceCenterModel) {
        this.serviceCenterModel = serviceCenterModel;
    }

    private ServiceCenterModel serviceCenterModel;

    /**
     * Starts as an empty list rather than null, so getService_name can be iterated before any
     * setter call; the getter returns this same list object, and the setter swaps in the caller's
     * list without copying it, so later changes on either side are shared.
     */
    private ArrayList<String> service_name = new ArrayList<>();

    /**
     * Read through isStatus only; no setter is declared here, so within these accessors its value
     * stays at the false default.
     */
    private boolean status;

    public ArrayList<String> getService_name() {
        return service_name;
    }

    public void setService_name(ArrayList<String> service_name) {
        this.service_name = service_name;
    }

    public boolean isStatus() {
        return status;
    }

    private String pickup_address;

    /**
     * Held as an int rather than a boolean; the class attaches no meaning to its values and passes
     * them through unchanged.
     */
    private int require_pickup;

    private String service_date;

    private String service_lang_id;

    private int detail_id;

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public int getRequire_pickup() {
        return require_pickup;
    }

    public void setRequire_pickup(int require_pickup) {
        this.require_pickup = require_pickup;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_lang_id() {
        return service_lang_id;
    }

    public void setService_lang_id(String service_lang_id) {
        this.service_lang_id = service_lang_id;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }
}
