/*
 * Persists per-car state for the quick guide. It records whether the guide is being opened for the
 * first time, the category and question last selected, and whether full reading mode is on. The
 * two static lookups find rows by carId: one uses the car held by MyCarApplication and the other
 * takes an explicit id. Callers load or create a row, adjust it through the setters and save it.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Model to store Quick Guide Opened First Time
 */
@Table(name = "QuickGuideGetStarted")
public class QuickGuideGetStarted extends Model implements Serializable
{

    @Column(name = "carId")
    @Expose
    private int carId;

    @Column(name = "isFirstTime")
    @Expose
    private Boolean isFirstTime;

    /**
     * Stored as the id of a QuickGuideCategories row. Unlike the category and description links,
     * this column declares no cascade actions.
     */
    @Column(name = "categoryObject")
    @Expose
    private QuickGuideCategories categoryObject;

    /**
     * Plain int, 0 when not set, for example in rows made by the two-argument constructor.
     */
    @Column(name = "selectedQuestion")
    @Expose
    private int selectedQuestion;

    @Column(name = "isFullReadingMode")
    @Expose
    private Boolean isFullReadingMode;

    /**
     * Two-argument form. It leaves categoryObject null, selectedQuestion at 0 and
     * isFullReadingMode null.
     */
    public QuickGuideGetStarted(int carId, Boolean isFirstTime)
    {
        this.carId = carId;
        this.isFirstTime = isFirstTime;
    }

    public QuickGuideGetStarted(int carId, Boolean isFirstTime, QuickGuideCategories categoryObject, int selectedQuestion, Boolean isFullReadingMode)
    {
        this.carId = carId;
        this.isFirstTime = isFirstTime;
        this.categoryObject = categoryObject;
        this.selectedQuestion = selectedQuestion;
        this.isFullReadingMode = isFullReadingMode;
    }

    /**
     * Empty constructor that ActiveAndroid uses when it loads rows.
     */
    public QuickGuideGetStarted()
    {
    }

    //Get Data of the selected car
    public static QuickGuideGetStarted getQuickGuideFirstTimeData()
    {
        // Calls getCarId() directly on MyCarApplication.getCar(), so a current car must be set
        // first. Returns null when that car has no row, and only the first row when there are
        // several.
        return new Select().from(QuickGuideGetStarted.class).where("carId = ?", MyCarApplication.getCar().getCarId()).executeSingle();
    }

    //Get Data of the given car
    public static QuickGuideGetStarted getQuickGuideFirstTimeDataByCarId(int carId)
    {
        // Same lookup for an explicitly given id, independent of the application's current car.
        return new Select().from(QuickGuideGetStarted.class).where("carId = ?", carId).executeSingle();
    }

    public int getCarId()
    {
        return carId;
    }

    public void setCarId(int carId)
    {
        this.carId = carId;
    }

    /**
     * Boxed value that can be null, for example in rows made by the empty constructor. Check for
     * null before unboxing to boolean, or a NullPointerException is thrown.
     */
    public Boolean getIsFirstTime()
    {
        return isFirstTime;
    }

    public void setIsFirstTime(Boolean isFirstTime)
    {
        this.isFirstTime = isFirstTime;
    }

    public QuickGuideCategories getCategoryObject()
    {
        return categoryObject;
    }

    public void setCategoryObject(QuickGuideCategories categoryObject)
    {
        this.categoryObject = categoryObject;
    }

    public int getSelectedQuestion()
    {
        return selectedQuestion;
    }

    public void setSelectedQuestion(int selectedQuestion)
    {
        this.selectedQuestion = selectedQuestion;
    }

    /**
     * Null in rows made by the two-argument constructor, which never sets reading mode.
     */
    public Boolean getIsFullReadingMode()
    {
        return isFullReadingMode;
    }

    public void setIsFullReadingMode(Boolean isFullReadingMode)
    {
        this.isFullReadingMode = isFullReadingMode;
    }
}
