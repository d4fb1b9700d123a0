/*
 * Stores the individual service lines of a NextServiceDB summary, one row per line with a service
 * id, kilometer and month values, service type, part name and price. Each row points to its parent
 * through the NextService column, which NextServiceDB.getNextServices queries. The cascading
 * foreign-key actions make SQLite delete or update these rows together with the parent's key.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Table(name = "NextServiceDetailDB")
public class NextServiceDetailDB extends Model implements Serializable {

    /**
     * Holds the parent's row id; getNextServices matches on this id, so a detail saved with a null
     * parent is never returned.
     */
    @Column(name = "NextService", onDelete = Column.ForeignKeyAction.CASCADE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    private NextServiceDB nextServiceDB;

    @Column(name = "serviceId")
    @Expose
    private int serviceId;

    @Column(name = "kilometer")
    @Expose
    private int kilometer;

    @Column(name = "month")
    @Expose
    private int month;

    @Column(name = "serviceType")
    @Expose
    private String serviceType;

    @Column(name = "partName")
    @Expose
    private String partName;

    /**
     * A plain int, unlike the long estimatedPrice on NextServiceDB.
     */
    @Column(name = "price")
    @Expose
    private int price;

    public NextServiceDetailDB(){
        // required by ActiveAndroid
    }

    /**
     * Copies each argument straight into its field without checks; the row is written only when it
     * is saved.
     */
    public NextServiceDetailDB(NextServiceDB nextServiceDB, int serviceId, int kilometer, int month,
                                String serviceType, String partName, int price){
        this.nextServiceDB=nextServiceDB;
        this.serviceId=serviceId;
        this.kilometer=kilometer;
        this.month=month;
        this.serviceType=serviceType;
        this.partName=partName;
        this.price=price;
    }

    public NextServiceDB getNextServiceDB() {
        return nextServiceDB;
    }

    /**
     * For a detail already saved, the move to another parent takes effect only after it is saved
     * again.
     */
    public void setNextServiceDB(NextServiceDB nextServiceDB) {
        this.nextServiceDB = nextServiceDB;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getKilometer() {
        return kilometer;
    }

    public void setKilometer(int kilometer) {
        this.kilometer = kilometer;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
