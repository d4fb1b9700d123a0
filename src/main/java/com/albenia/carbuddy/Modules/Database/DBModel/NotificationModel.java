/*
 * Stores app notifications in the ActiveAndroid "Notifications" table and answers static queries
 * over it. Rows come from one of three constructors or from the nested NotificationBuilder, are
 * written with Model.save(), and are read back by integer category, by unique timestamp, or by
 * whether their type string is "Breakdown". That split runs through the queries:
 * getNotificationData and getAllNotification leave Breakdown rows out, and
 * findAllBreakdownNotification returns only them. Service and service-reminder rows are deleted
 * per car through the category constants. parseResponse stands apart and turns a JSON response
 * string into a list of display strings.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Notifications")
public class NotificationModel extends Model
{
    /**
     * Values held in the integer notificationCategory column, despite the TYPE in one name. The
     * per-car delete methods filter on NOTIFICATION_TYPE_SERVICE and
     * NOTIFICATION_SERVICE_REMINDER.
     */
    public final static int NOTIFICATION_TYPE_SERVICE = 7;
    public final static int NOTIFICATION_TYPE_OFFERS = 8;
    public final static int NOTIFICATION_SERVICE_REMINDER = 9;

    /**
     * Integer category, compared with the constants above and grouped on by
     * getNotificationCategory2. It is a separate column from the string notificationType.
     */
    @Column(name = "notificationCategory")
    @Expose
    int notificationCategory;
    @Column(name = "notificationImageURL")
    @Expose
    String notificationImageURL;
    @Column(name = "notificationTitle")
    @Expose
    String notificationTitle;
    @Column(name = "notificationDetailText")
    @Expose
    String notificationDetailText;
    /**
     * Free-text type. The exact value "Breakdown" is what the queries use to separate breakdown
     * rows from all the others.
     */
    @Column(name = "notificationType")
    @Expose
    String notificationType;
    @Column(name = "notificationStartDate")
    @Expose
    String notificationStartDate;
    @Column(name = "notificationEndDate")
    @Expose
    String notificationEndDate;
    @Column(name = "notificationReadStatus")
    @Expose
    Boolean notificationReadStatus;
    /**
     * Key that findNotificationByTimeStamp looks up. The column declares no unique constraint, so
     * that lookup returns a list that can hold several rows.
     */
    @Column(name = "notificationUniqueTimeStamp")
    @Expose
    String notificationUniqueTimeStamp;
    /**
     * Date-typed value kept alongside the string notificationDate. The constructors set the two
     * independently and nothing here derives one from the other.
     */
    @Column(name = "notificationDateTime")
    @Expose
    Date notificationDateTime;
    @Column(name = "notificationDate")
    @Expose
    String notificationDate;
    @Column(name = "notificationDetailURL")
    @Expose
    String notificationDetailURL;
    /**
     * Service fields: only the fifteen-argument constructor and the builder set them. The other
     * constructors leave them null.
     */
    @Column(name = "serviceAppointmentCarName")
    @Expose
    String serviceAppointmentCarName;
    @Column(name = "serviceAppointmentStatus")
    @Expose
    String serviceAppointmentStatus;
    /**
     * Matched by the two per-car delete methods. It stays 0 unless the fifteen-argument
     * constructor, the builder or setCarId sets it.
     */
    @Column(name = "carId")
    @Expose
    int carId;
    @Column(name = "servicePersonName")
    @Expose
    String servicePersonName;
    @Column(name = "servicePersonNumber")
    @Expose
    String servicePersonNumber;

    /**
     * Empty constructor that ActiveAndroid uses when it loads rows from the table.
     */
    public NotificationModel()
    {
        super();
    }

    /**
     * Ten-argument form for general notifications. It leaves the start and end dates, the service
     * fields and carId at their defaults.
     */
    public NotificationModel(int notificationCategory, String notificationImageURL, String notificationTitle, String notificationDetailURL, String notificationDetailText, String notificationType, String notificationUniqueTimeStamp, String notificationDate, Boolean notificationReadStatus, Date notificationDateTime)
    {
        this.notificationCategory = notificationCategory;
        this.notificationImageURL = notificationImageURL;
        this.notificationTitle = notificationTitle;
        this.notificationDetailURL = notificationDetailURL;
        this.notificationType = notificationType;
        this.notificationDate = notificationDate;
        this.notificationReadStatus = notificationReadStatus;
        this.notificationDateTime = notificationDateTime;
        this.notificationDetailText = notificationDetailText;
        this.notificationUniqueTimeStamp = notificationUniqueTimeStamp;
    }

    public NotificationModel(int notificationCategory, String notificationImageURL, String notificationTitle, String notificationDetailURL, String notificationDetailText, String notificationType, String notificationUniqueTimeStamp, String notificationDate, Boolean notificationReadStatus, Date notificationDateTime, String serviceAppointmentCarName, String serviceAppointmentStatus, int carId, String servicePersonName, String servicePersonNumber)
    {
        this.notificationCategory = notificationCategory;
        this.notificationImageURL = notificationImageURL;
        this.notificationTitle = notificationTitle;
        this.notificationDetailURL = notificationDetailURL;
        this.notificationType = notificationType;
        this.notificationDate = notificationDate;
        this.notificationReadStatus = notificationReadStatus;
        this.notificationDateTime = notificationDateTime;
        this.notificationDetailText = notificationDetailText;
        this.notificationUniqueTimeStamp = notificationUniqueTimeStamp;

        this.serviceAppointmentCarName = serviceAppointmentCarName;
        this.serviceAppointmentStatus = serviceAppointmentStatus;
        this.carId = carId;
        this.servicePersonName = servicePersonName;
        this.servicePersonNumber = servicePersonNumber;
    }

    /**
     * Eleven-argument form that also takes start and end dates. Its notificationDescription
     * argument goes into notificationDetailText, and notificationDetailURL is left null. Its
     * argument order differs from the other constructors: the read status comes before the unique
     * timestamp, and the date string comes last.
     */
    public NotificationModel(int notificationCategory, String notificationImageURL, String notificationTitle, String notificationDescription, String notificationType, String notificationStartDate, String notificationEndDate, Boolean notificationReadStatus, String notificationUniqueTimeStamp, Date notificationDateTime, String notificationDate) {
        this.notificationCategory = notificationCategory;
        this.notificationImageURL = notificationImageURL;
        this.notificationTitle = notificationTitle;
        this.notificationDetailText = notificationDescription;
        this.notificationType = notificationType;
        this.notificationStartDate = notificationStartDate;
        this.notificationEndDate = notificationEndDate;
        this.notificationReadStatus = notificationReadStatus;
        this.notificationUniqueTimeStamp = notificationUniqueTimeStamp;
        this.notificationDateTime = notificationDateTime;
        this.notificationDate = notificationDate;
    }

    /**
     * Copies every builder field, so any field never set on the builder keeps the Java default:
     * null for objects and 0 for carId and category. notificationReadStatus stays null unless
     * notificationReadStatus(boolean) was called.
     */
    private NotificationModel(NotificationBuilder builder) {
        notificationCategory = builder.notificationCategory;
        notificationImageURL = builder.notificationImageURL;

        notificationTitle = builder.notificationTitle;
        notificationDetailURL = builder.notificationDetailURL;
        notificationDetailText = builder.notificationDetailText;
        notificationUniqueTimeStamp = builder.notificationUniqueTimeStamp;

        notificationType = builder.notificationType;
        notificationDate = builder.notificationDate;
        serviceAppointmentCarName = builder.serviceAppointmentCarName;
        serviceAppointmentStatus = builder.serviceAppointmentStatus;

        notificationReadStatus = builder.notificationReadStatus;
        notificationDateTime = builder.notificationDateTime;


        carId = builder.carId;
        servicePersonName = builder.servicePersonName;
        servicePersonNumber = builder.servicePersonNumber;

        notificationStartDate = builder.notificationStartDate;
        notificationEndDate = builder.notificationEndDate;
    }

    /**
     * Rows of one category whose type is not "Breakdown", with both values bound as ? parameters.
     * For example, category 7 returns the service rows. Rows whose notificationType is NULL are
     * left out too, because SQL's != against NULL is never true.
     */
    public static List<NotificationModel> getNotificationData(int notificationCategory)
    {
        return new Select().from(NotificationModel.class).where("notificationCategory = ? and notificationType != ?", notificationCategory, "Breakdown").execute();
    }

    /**
     * Every row whose timestamp string matches exactly. Several rows can come back if the same key
     * was saved more than once.
     */
    public static List<NotificationModel> findNotificationByTimeStamp(String notificationUniqueTimeStamp)
    {
        return new Select().from(NotificationModel.class).where("notificationUniqueTimeStamp = ?", notificationUniqueTimeStamp).execute();
    }

    /**
     * Only rows whose type equals "Breakdown" exactly, across all categories. The match is
     * case-sensitive under SQLite's default collation.
     */
    public static List<NotificationModel> findAllBreakdownNotification()
    {
        return new Select().from(NotificationModel.class).where("notificationType = ?", "Breakdown").execute();
    }

    /**
     * Complement of findAllBreakdownNotification across all categories. As in getNotificationData,
     * rows with a NULL type are not returned.
     */
    public static List<NotificationModel> getAllNotification()
    {
        return new Select().from(NotificationModel.class).where("notificationType != ?", "Breakdown").execute();
    }

    /**
     * Deletes this car's rows in category NOTIFICATION_TYPE_SERVICE. The car id is joined into the
     * SQL text as an int and the category is bound. For example, carId 12 gives "carId = 12 and
     * notificationCategory = ?" with 7 bound.
     */
    public static void deleteServiceNotificationForCar(int carId)
    {
        new Delete().from(NotificationModel.class).where("carId = " + carId + " and notificationCategory = ? ", NOTIFICATION_TYPE_SERVICE).execute();
    }

    /**
     * Same delete as deleteServiceNotificationForCar, but for category
     * NOTIFICATION_SERVICE_REMINDER, so a car's service rows are kept.
     */
    public static void deleteServiceReminderNotificationForCar(int carId)
    {
        new Delete().from(NotificationModel.class).where("carId = " + carId + " and notificationCategory = ? ", NOTIFICATION_SERVICE_REMINDER).execute();
    }

    /**
     * Builds a list that starts with 0 and adds each distinct category found in the table once.
     * For example, rows in categories 8, 7 and 8 give 0 plus one 7 and one 8, in the group order
     * SQLite returns.
     */
    public static List<Integer> getNotificationCategory2()
    {
        List<Integer> notificationCategory = new ArrayList<>();
        // 0 is added before the query, so the result holds it even when the table is empty. If
        // rows with category 0 exist, 0 appears twice.
        notificationCategory.add(0);

        // groupBy collapses all rows of one category into a single returned row, which is why each
        // category is added only once.
        List<NotificationModel> modelList = new Select().distinct().from(NotificationModel.class).groupBy("notificationCategory").execute();
        for (NotificationModel mNotificationModel : modelList)
        {

            notificationCategory
                    .add(mNotificationModel.getNotificationCategory());
        }

        return notificationCategory;
    }

    /**
     * Turns a JSON object string into up to three strings, in the fixed order Content,
     * SharingText, SubjectLine. Each key that is present adds its value, and absent keys add
     * nothing, so positions shift: {"Content":"a","SubjectLine":"c"} gives ["a","c"]. A null
     * response returns an empty list.
     */
    public static List<String> parseResponse(String mResponse)
    {
        List<String> arrContent = new ArrayList<>();
        try
        {
            if (mResponse != null)
            {
                JSONObject mJsonObject = new JSONObject(mResponse);

                // content tag
                if (mJsonObject.has("Content"))
                {
                    String mContent = mJsonObject.getString("Content");
                    // An empty value still adds "", so a key that is present but empty holds its
                    // place like a filled one.
                    if (mContent != null && mContent.length() > 0)
                    {
                        arrContent.add(mContent);
                    }
                    else
                    {
                        arrContent.add("");
                    }
                }

                // sharing text tag
                if (mJsonObject.has("SharingText"))
                {
                    String mShareText = mJsonObject.getString("SharingText");
                    if (mShareText != null && mShareText.length() > 0)
                    {
                        arrContent.add(mShareText);
                    }
                    else
                    {
                        arrContent.add("");
                    }
                }

                // subject line tag
                if (mJsonObject.has("SubjectLine"))
                {
                    String mShareLine = mJsonObject.getString("SubjectLine");
                    if (mShareLine != null && mShareLine.length() > 0)
                    {
                        arrContent.add(mShareLine);
                    }
                    else
                    {
                        arrContent.add("");
                    }
                }

            }
        }
        catch (JSONException e)
        {
            // Parse errors are only printed. The caller gets the list built so far instead of an
            // exception; for malformed input that is an empty list.
            e.printStackTrace();
        }

        return arrContent;
    }

    /**
     * Fluent alternative to the long constructors. Each setter stores one value and returns this,
     * and build() passes the builder to the private constructor. Fields never set keep their Java
     * defaults, and each build() call makes a new, unsaved model from the current values.
     */
    public static class NotificationBuilder {
        private int notificationCategory;
        private String notificationImageURL;
        private String notificationTitle;
        private String notificationDetailURL;
        private String notificationDetailText;
        private String notificationUniqueTimeStamp;

        private String notificationType;
        private String notificationDate;
        private String serviceAppointmentCarName;
        private String serviceAppointmentStatus;

        private Boolean notificationReadStatus;
        private Date notificationDateTime;
        private int carId;
        private String servicePersonName;

        private String servicePersonNumber;
        private String notificationStartDate;
        private String notificationEndDate;

        public NotificationBuilder notificationCategory(int val) {
            notificationCategory = val;
            return this;
        }

        public NotificationBuilder notificationImageURL(String val) {
            notificationImageURL = val;
            return this;
        }

        public NotificationBuilder notificationTitle(String val) {
            notificationTitle = val;
            return this;
        }

        public NotificationBuilder notificationDetailURL(String val) {
            notificationDetailURL = val;
            return this;
        }

        public NotificationBuilder notificationDetailText(String val) {
            notificationDetailText = val;
            return this;
        }

        /**
         * The setter spells Timestamp with a lower-case s, while the field it fills is
         * notificationUniqueTimeStamp.
         */
        public NotificationBuilder notificationUniqueTimestamp(String val) {
            notificationUniqueTimeStamp = val;
            return this;
        }

        public NotificationBuilder notificationType(String val) {
            notificationType = val;
            return this;
        }

        public NotificationBuilder notificationDate(String val) {
            notificationDate = val;
            return this;
        }

        public NotificationBuilder serviceAppointmentCarName(String val) {
            serviceAppointmentCarName = val;
            return this;
        }

        public NotificationBuilder serviceAppointmentStatus(String val) {
            serviceAppointmentStatus = val;
            return this;
        }

        /**
         * Takes a primitive boolean and autoboxes it into the Boolean field. A built model
         * therefore has a null read status only when this setter was never called.
         */
        public NotificationBuilder notificationReadStatus(boolean val) {
            notificationReadStatus = val;
            return this;
        }

        public NotificationBuilder notificationDateTime(Date val) {
            notificationDateTime = val;
            return this;
        }


        public NotificationBuilder carId(int val) {
            carId = val;
            return this;
        }

        public NotificationBuilder servicePersonName(String val) {
            servicePersonName = val;
            return this;
        }

        public NotificationBuilder servicePersonNumber(String val) {
            servicePersonNumber = val;
            return this;
        }

        public NotificationBuilder notificationStartDate(String val) {
            notificationStartDate = val;
            return this;
        }

        public NotificationBuilder notificationEndDate(String val) {
            notificationEndDate = val;
            return this;
        }

        /**
         * Returns a new model that is not yet in the table. Call save() on it to insert the row.
         */
        public NotificationModel build() {
            return new NotificationModel(this);
        }
    }





    public String getServicePersonName()
    {
        return servicePersonName;
    }

    public String getServicePersonNumber()
    {
        return servicePersonNumber;
    }

    /**
     * 0 for notifications built without a car, which the per-car deletes never match unless a car
     * id of 0 is passed.
     */
    public int getCarId()
    {
        return carId;
    }

    /**
     * Changes only the in-memory value. The stored row changes on the next save().
     */
    public void setCarId(int carId)
    {
        this.carId = carId;
    }

    public String getNotificationUniqueTimeStamp() {
        return notificationUniqueTimeStamp;
    }

    public String getNotificationDetailText() {
        return notificationDetailText;
    }

    public void setNotificationDetailText(String notificationDetailText) {
        this.notificationDetailText = notificationDetailText;
    }

    /**
     * Can be null for rows built through the builder without notificationDateTime.
     */
    public Date getNotificationDateTime() {
        return notificationDateTime;
    }

    public int getNotificationCategory() {
        return notificationCategory;
    }

    public String getNotificationImageURL() {
        return notificationImageURL;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationDetailURL() {
        return notificationDetailURL;
    }


    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getServiceAppointmentCarName() {
        return serviceAppointmentCarName;
    }

    public String getServiceAppointmentStatus() {
        return serviceAppointmentStatus;
    }
}
