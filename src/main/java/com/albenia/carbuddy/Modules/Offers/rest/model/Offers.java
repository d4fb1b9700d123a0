/*
 * Holds one offer as read from JSON by Gson, with each field mapped to its JSON key by
 * SerializedName and marked for Gson by Expose. The adapter reads it to fill one row. Fields are
 * plain values with matching getters and setters and no checks. String fields stay null when a key
 * is absent, and the two double fields stay 0.0.
 */
package com.albenia.carbuddy.Modules.Offers.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offers {

    @SerializedName("offer_type")
    @Expose
    private String offerType;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    @SerializedName("fuel_type")
    @Expose
    private String fuelType;
    /**
     * The adapter splits this on commas into model names and pairs them by index with the
     * comma-separated variant names, so both must be non-null.
     */
    @SerializedName("displayCarModelName")
    @Expose
    private String displayCarModelName;
    @SerializedName("offer_app_image")
    @Expose
    private String offerAppImage;
    /**
     * A date string as sent by the server; the adapter reformats it for display, and the start
     * date is not shown there.
     */
    @SerializedName("offer_end_date")
    @Expose
    private String offerEndDate;
    @SerializedName("offer_start_date")
    @Expose
    private String offerStartDate;
    @SerializedName("offer_saving_price")
    @Expose
    private double offerSavingPrice;
    /**
     * The adapter shows this value as the saving and hides that row when it is exactly 0.0.
     */
    @SerializedName("offer_price")
    @Expose
    private double offerPrice;
    /**
     * When null or empty the adapter hides the call area for this offer.
     */
    @SerializedName("offer_contact_no")
    @Expose
    private String offerContactNumber;

    @SerializedName("offer_desc")
    @Expose
    private String offerDesc;

    @SerializedName("variant_name")
    @Expose
    private String  variantName;

    public String getOfferDesc() {
        return offerDesc;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getDisplayCarModelName() {
        return displayCarModelName;
    }

    public void setDisplayCarModelName(String displayCarModelName) {
        this.displayCarModelName = displayCarModelName;
    }

    public String getOfferAppImage() {
        return offerAppImage;
    }

    public void setOfferAppImage(String offerAppImage) {
        this.offerAppImage = offerAppImage;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    public double getOfferSavingPrice() {
        return offerSavingPrice;
    }

    public void setOfferSavingPrice(double offerSavingPrice) {
        this.offerSavingPrice = offerSavingPrice;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferContactNumber() {
        return offerContactNumber;
    }

    public void setOfferContactNumber(String offerContactNumber) {
        this.offerContactNumber = offerContactNumber;
    }
}
