/*
 * Database model for one breakdown image: the image bytes are kept in a blob column next to
 * outlet, customer, dealer and website identifiers. The class has getters and setters for every
 * field, and the fields are public too. Rows are written through ActiveAndroid's save on the
 * inherited Model.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Maps to the BreakdownImage table; the Java field imageList is stored under the column name
 * breakdownByteArray.
 */
@Table (name = "BreakdownImage")
public class BreakdownImageDB extends Model {

    @Column(name = "breakdownByteArray")
    @Expose
    public byte[] imageList;

    @Column(name = "outletId")
    @Expose
    public int outletId;

    @Column(name = "customerId")
    @Expose
    public int customerId;

    @Column(name = "websiteIdNumber")
    @Expose
    public String websiteIdNumber;

    @Column(name = "dealerId")
    @Expose
    public String dealerId;

    // ActiveAndroid needs the no-argument constructor to create instances when loading rows.
    public BreakdownImageDB(){}

    // Stores the given byte array reference as is; the row is not written until save is called.
    public BreakdownImageDB(byte[] imageList, int outletId, int customerId, String websiteIdNumber, String dealerId) {
        this.imageList = imageList;
        this.outletId = outletId;
        this.customerId = customerId;
        this.websiteIdNumber = websiteIdNumber;
        this.dealerId = dealerId;
    }



    public byte[] getImageList() {
        return imageList;
    }

    public void setImageList(byte[] imageList) {
        this.imageList = imageList;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getWebsiteIdNumber() {
        return websiteIdNumber;
    }

    public void setWebsiteIdNumber(String websiteIdNumber) {
        this.websiteIdNumber = websiteIdNumber;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }
}
