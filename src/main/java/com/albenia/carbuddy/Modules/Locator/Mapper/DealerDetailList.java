/*
 * Gson model for one outlet record, used by both the dealer and service-center lists. Each field
 * is tied to a snake_case JSON key by @SerializedName, so the Java field names can differ from the
 * keys and be renamed without changing what is read. Every value, coordinates and pin code
 * included, arrives as a string.
 */
package com.albenia.carbuddy.Modules.Locator.Mapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealerDetailList {
    @Expose
    @SerializedName("state_name")
    private String state;
    @Expose
    @SerializedName("city_name")
    private String cityName;
    @Expose
    @SerializedName("outlet_name")
    private String DealerName;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("outlet_phone")
    private String phoneNo;
    /**
     * Coordinates stay strings exactly as sent, so any numeric use needs parsing by the reader,
     * and a missing key leaves the field null.
     */
    @Expose
    @SerializedName("outlet_latitude")
    private String Lat;
    @Expose
    @SerializedName("outlet_longitude")
    private String Long;
    @Expose
    @SerializedName("primary_contact_email")
    private String EmailId;
    @Expose
    @SerializedName("pin_code")
    private String Pincode;
    /**
     * This field has a getter but no setter, so only Gson's reflective field access or code inside
     * this class can fill it.
     */
    @Expose
    @SerializedName("breakdown_phone")
    private String breakDownPhone;
    @Expose
    @SerializedName("outlet_id")
    private String dealerId;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * Accessor names follow the Java field names, not the JSON keys: getLong returns the
     * "outlet_longitude" value.
     */
    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        this.DealerName = dealerName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getBreakDownPhone() {
        return breakDownPhone;
    }
}
