/*
 * ActiveAndroid entity for the "Notification" table. It stores one notification text per car and
 * user, along with its type, date and read flag. @Expose marks each field for Gson builders that
 * filter on that annotation, and Serializable lets instances pass through Java serialization.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

@Table(name = "Notification")
public class Notification extends Model implements Serializable {

    @Column(name = "carId")
    @Expose
    private int carId;
    @Column(name = "userId")
    @Expose
    private int userId;
    @Column(name = "notification")
    @Expose
    private String notification;
    @Column(name = "notificationType")
    @Expose
    private String notificationType;
    @Column(name = "notificationDate")
    @Expose
    private Date notificationDate;
    @Column(name = "notificationReadStatus")
    @Expose
    private Boolean notificationReadStatus;

    /**
     * Sets every column at once. The row reaches the table only when save() inherited from Model
     * is called.
     */
    public Notification(int carId, int userId, String notification, String notificationType, Date notificationDate, Boolean notificationReadStatus) {
        this.carId = carId;
        this.userId = userId;
        this.notification = notification;
        this.notificationType = notificationType;
        this.notificationDate = notificationDate;
        this.notificationReadStatus = notificationReadStatus;
    }

    /**
     * Empty constructor that ActiveAndroid uses to create rows it reads back. The primitives stay
     * 0 and the object fields stay null until loading fills them.
     */
    public Notification() { }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
