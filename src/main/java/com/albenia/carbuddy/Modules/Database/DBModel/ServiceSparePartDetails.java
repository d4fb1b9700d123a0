/*
 * Maps one row of the ServiceSparePartDetails table through ActiveAndroid, describing a spare part
 * for a car with its dealer price and VAT. getSparePartData returns only the rows whose carId
 * matches the car currently held by MyCarApplication. The @Expose fields are picked up by Gson
 * when it is set to serialize only annotated fields.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Table(name = "ServiceSparePartDetails")
public class ServiceSparePartDetails extends Model implements Serializable {

    @Column(name = "carId")
    @Expose
    private int carId;
    @Column(name = "sparePartName")
    @Expose
    private String sparePartName;
    /**
     * The price is a whole int, while VAT below is kept as text, so any sum involving VAT must
     * parse it first.
     */
    @Column(name = "dealerPrice")
    @Expose
    private int dealerPrice;
    @Column(name = "vat")
    @Expose
    private String vat;

    /**
     * ActiveAndroid builds rows loaded from queries through this no-argument constructor, so it
     * must stay.
     */
    public ServiceSparePartDetails() {
    }

    public ServiceSparePartDetails(int carId, String sparePartName, int dealerPrice, String vat) {
        this.carId = carId;
        this.sparePartName = sparePartName;
        this.dealerPrice = dealerPrice;
        this.vat = vat;
    }

    /**
     * The car id is read at call time, so the result follows whichever car is current. If getCar()
     * returns null, the chained getCarId() throws a NullPointerException.
     */
    public static List<ServiceSparePartDetails> getSparePartData() {

        return new Select()
                .from(ServiceSparePartDetails.class)
                .where("carId = ?", MyCarApplication.getCar().getCarId())
                .execute();

    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getSparePartName() {
        return sparePartName;
    }

    public void setSparePartName(String sparePartName) {
        this.sparePartName = sparePartName;
    }

    public int getDealerPrice() {
        return dealerPrice;
    }

    public void setDealerPrice(int dealerPrice) {
        this.dealerPrice = dealerPrice;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }
}
