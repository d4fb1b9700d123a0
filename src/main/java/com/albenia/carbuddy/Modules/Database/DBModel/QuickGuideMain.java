/*
 * Maps rows of the QuickGuideMain table. Each row holds a car id, a variant name and the quick
 * guide stored as a raw JSON string, and QuickGuideCategories rows point back at it. Both static
 * lookups run an ActiveAndroid select on carId and return the first match, or null when there is
 * none. One uses the car returned by MyCarApplication.getCar(); the other takes the id as an
 * argument.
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

@Table(name = "QuickGuideMain")
public class QuickGuideMain extends Model implements Serializable {

    @Column(name = "carId")
    @Expose
    private int carId;

    @Column(name = "variantName")
    @Expose
    private String variantName;

    @Column(name = "quickGuideJson")
    @Expose
    private String quickGuideJson;

    public QuickGuideMain(int carId, String variantName, String quickGuideJson) {
        this.carId = carId;
        this.variantName = variantName;
        this.quickGuideJson = quickGuideJson;
    }

    public QuickGuideMain() {
        super();
    }

    /**
     * Reads the car id at call time, so the result follows whichever car MyCarApplication holds at
     * that moment.
     */
    public static QuickGuideMain getQuickGuideData() {
        return new Select().from(QuickGuideMain.class)
                .where("carId = ?", MyCarApplication.getCar().getCarId()).executeSingle();
    }

    public static QuickGuideMain getQuickGuideDataByCarId(int mCarId) {
        return new Select().from(QuickGuideMain.class)
                .where("carId = ?", mCarId).executeSingle();
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getQuickGuideJson() {
        return quickGuideJson;
    }

    public void setQuickGuideJson(String quickGuideJson) {
        this.quickGuideJson = quickGuideJson;
    }

    /**
     * Loads the QuickGuideCategories rows whose QuickGuideMain column holds this row's id.
     */
    public List<QuickGuideCategories> getQuickGuideCategories() {
        return getMany(QuickGuideCategories.class, "QuickGuideMain");
    }
}
