/*
 * Holds a car's upcoming-service summary in the NextServiceDB table: user, car, model name,
 * estimated price, and the next service date as a nullable Long. Lookups fetch one row by car id,
 * either for the current car from MyCarApplication or for a given car. executeSingle returns the
 * first match, or null when the car has no row. The individual service lines are
 * NextServiceDetailDB rows linked through their NextService column, and getNextServices reads them
 * back.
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

@Table(name = "NextServiceDB")
public class NextServiceDB extends Model implements Serializable {

    @Column(name = "userId")
    @Expose
    private int  userId;

    @Column(name = "carId")
    @Expose
    private int  carId;

    @Column(name = "modelName")
    @Expose
    private String modelName;

    @Column(name = "estimatedPrice")
    @Expose
    private long estimatedPrice;

    /**
     * Boxed Long, so a row may hold no date at all, and getNextServiceDate then returns null.
     */
    @Column(name = "nextServiceDate")
    @Expose
    private Long  nextServiceDate;


    public NextServiceDB() {// required by ActiveAndroid
    }

    public NextServiceDB(int userId, int carId, String modelName, long estimatedPrice, Long nextServiceDt){

        this.userId=userId;
        this.carId=carId;
        this.modelName=modelName;
        this.estimatedPrice=estimatedPrice;
        this.nextServiceDate=nextServiceDt;
    }

    public static NextServiceDB getNextServiceData() {

       // Reads the id of MyCarApplication.getCar() directly, so a current car must be set before
       // this is called.
       return  new Select().from(NextServiceDB.class).where("carId = ?",MyCarApplication.getCar().getCarId()).executeSingle();
    }

    public static NextServiceDB getNextServiceDataByCarId(int carId) {

        return  new Select().from(NextServiceDB.class).where("carId = ?",carId).executeSingle();
    }



    public List<NextServiceDetailDB> getNextServices(){
        return getMany(NextServiceDetailDB.class, "NextService");
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public long getEstimatedPrice() {
        return estimatedPrice;
    }

    public Long getNextServiceDate() {
        return nextServiceDate;
    }

}
