/*
 * Holds a car id paired with a date string, set through the constructor or the setters; the date
 * is kept as the text it was given.
 */
package com.albenia.carbuddy.Modules.CarProfile.ManageCar;

public class NextServiceManageCar
{
    int carId;
    String dateString;

    public int getCarId()
    {
        return carId;
    }

    public void setCarId(int carId)
    {
        this.carId = carId;
    }

    public String getDateString()
    {
        return dateString;
    }

    public void setDateString(String dateString)
    {
        this.dateString = dateString;
    }
    public NextServiceManageCar(int carId, String dateString)
    {
        this.carId = carId;
        this.dateString = dateString;
    }
}
