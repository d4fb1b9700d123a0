/*
 * Describes one bookable service: its name, whether it is selected, whether pickup can be
 * requested, and a drawable id. Gson maps the keys service_name and pickup_request straight from
 * the field names, since no @SerializedName is given.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.Models;

import com.google.gson.annotations.Expose;

public class ServiceType {

    @Expose
    private String service_name;
    @Expose
    private boolean isSelected;
    @Expose
    private boolean pickup_request;
    @Expose
    private int imageDrawable;

    public boolean isPickup_request() {
        return pickup_request;
    }

    /**
     * Writes pickup_request, the field read by isPickup_request.
     */
    public void setIsPickUpAvailable(boolean isPickUpAvailable) {
        this.pickup_request = isPickUpAvailable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }




}
