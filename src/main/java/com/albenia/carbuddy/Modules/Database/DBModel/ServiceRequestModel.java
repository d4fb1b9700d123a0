/*
 * Stores car service requests as rows of the ActiveAndroid table ServiceRequests, and uses Gson
 * annotations to map the same fields to and from JSON, so one object can be parsed from a server
 * payload and then saved locally. Instances come either from the no-argument constructor, which
 * ActiveAndroid and Gson use, or from the nested Builder, whose build() copies every staged value
 * into a new model. Static helpers run Select and Delete queries keyed mostly on detailId and
 * carId. Three of them reduce a query to a yes/no answer by checking whether any row came back,
 * and plain getters and setters expose each column.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "ServiceRequests")
public class ServiceRequestModel extends Model {
    /**
     * Most lookups filter on this column: getCarByServiceId, findServiceRequestByDetailId,
     * isDetailIdExists and doesServiceExists. The annotation does not mark it unique, so several
     * rows may hold the same value.
     */
    @Column(name = "detailId")
    @Expose
    @SerializedName(value = "detail_id")
    private int detailId;


    /**
     * Held as an int, while findServiceRequestByCarId and deleteAllServiceRequestsForCarId receive
     * the car id as a String that is bound into the query, and isThereFutureAppointment and
     * isDetailIdExists pass it as an int.
     */
    @Column(name = "carId")
    @Expose
    @SerializedName(value = "car_id")
    private int carId;


    @Column(name = "carModel")
    @Expose
    @SerializedName(value = "car_model")
    private String carModel;

    @Column(name = "carVariant")
    @Expose
    @SerializedName(value = "car_variant")
    private String carVariant;

    @Column(name = "serviceLangId")
    @Expose
    @SerializedName(value = "service_lang_id")
    private String serviceLangId;

    /**
     * Filled from the JSON key service_name, so the field name and the wire name differ.
     */
    @Column(name = "serviceTypeSelected")
    @Expose
    @SerializedName(value = "service_name")
    private String serviceTypeSelected;

    /**
     * Read from the JSON key service_date and kept as text, so the ORDER BY in
     * getPriorityOrderedList compares it as a string: a value starting with 1 sorts before one
     * starting with 9, whatever their lengths.
     */
    @Column(name = "pickUpDate")
    @Expose
    @SerializedName(value = "service_date")
    private String pickUpDate;

    @Column(name = "pickUpTime")
    @Expose
    @SerializedName(value = "service_time")
    private String pickUpTime;

    /**
     * The column is couponCode while the field and the JSON key are coupon_code, so SQL written
     * against this value must use couponCode.
     */
    @Column(name = "couponCode")
    @Expose
    @SerializedName(value = "coupon_code")
    private String coupon_code;

    /**
     * A String flag read from require_pickup; nothing here parses it to a boolean, so callers
     * compare the raw text.
     */
    @Column(name = "isPickUpRequired")
    @Expose
    @SerializedName(value = "require_pickup")
    private String isPickUpRequired;

    @Column(name = "pickUpAddress")
    @Expose
    @SerializedName(value = "pickup_address")
    private String pickUpAddress;

    @Column(name = "outletId")
    @Expose
    @SerializedName(value = "outlet_id")
    private String outletId;

    @Column(name = "cd_dealer_id")
    @Expose
    @SerializedName(value = "cd_dealer_id")
    private String cd_dealer_id;

    @Column(name = "outletName")
    @Expose
    @SerializedName(value = "outlet_name")
    private String outletName;

    @Column(name = "outletType")
    @Expose
    @SerializedName(value = "outlet_type")
    private String outletType;

    @Column(name = "outletAddress")
    @Expose
    @SerializedName(value = "outlet_address")
    private String outletAddress;

    @Column(name = "outletAddress1")
    @Expose
    @SerializedName(value = "address_line_1")
    private String outletAddress1;

    @Column(name = "outletAddress2")
    @Expose
    @SerializedName(value = "address_line_2")
    private String outletAddress2;

    @Column(name = "area")
    @Expose
    private String area;

    @Column(name = "city")
    @Expose
    private String city;

    @Column(name = "state")
    @Expose
    private String state;

    @Column(name = "pinCode")
    @Expose
    @SerializedName(value = "pin_code")
    private String pinCode;

    @Column(name = "contactPhone")
    @Expose
    @SerializedName(value = "contact_phone")
    private String contactPhone;

    @Column(name = "contactName")
    @Expose
    @SerializedName(value = "contact_name")
    private String contactName;

    @Column(name = "contactEmail")
    @Expose
    @SerializedName(value = "contact_email")
    private String contactEmail;

    @Column(name = "outletFax")
    @Expose
    @SerializedName(value = "outlet_fax")
    private String outletFax;

    @Column(name = "outletPhone")
    @Expose
    @SerializedName(value = "outlet_phone")
    private String outletPhone;

    @Column(name = "outletOpenTime")
    @Expose
    private String outletOpenTime;

    @Column(name = "outletCloseTime")
    @Expose
    private String outletCloseTime;

    @Column(name = "outletImage")
    @Expose
    @SerializedName(value = "outlet_image")
    private String outletImage;

    @Column(name = "outletStatus")
    @Expose
    @SerializedName(value = "outlet_status")
    private String outletStatus;

    @Column(name = "outletLat")
    @Expose
    @SerializedName(value = "outlet_latitude")
    private String outletLat;

    @Column(name = "outletLng")
    @Expose
    @SerializedName(value = "outlet_longitude")
    private String outletLng;

    /**
     * Read under the JSON key outletDistance and stored as text, like the coordinates above it.
     */
    @Column(name = "outletDistance")
    @Expose
    private String outletDistance;

    /**
     * Filled from the JSON key status. The queries below compare it literally with Cancelled,
     * Delivered, Requested, Confirmed and CarCheckedIn, and SQLite's default comparison is
     * case-sensitive, so a value differing only in case would not match.
     */
    @Column(name = "appointmentStatus")
    @Expose
    @SerializedName(value = "status")
    private String appointmentStatus;

    @Column(name = "priority")
    @Expose
    private String priority;


    @Column(name = "rating")
    @Expose
    private String rating;

    /**
     * Read from bill_amount and stored as a String, so any arithmetic on it needs a parse first.
     */
    @Column(name = "cost")
    @Expose
    @SerializedName(value = "bill_amount")
    private String cost;

    @Column(name = "cancelReason")
    @Expose
    private String cancelReason;


    @Column(name = "comment")
    @Expose
    private String comment;

    @Column(name = "servicePersonName")
    @Expose
    @SerializedName(value = "servicepersonal_name")
    private String servicePersonName;

    @Column(name = "servicePersonNumber")
    @Expose
    private String servicePersonNumber;

    @Column(name = "servicePaymentMode")
    @Expose
    private String servicePaymentMode;

    @Column(name = "paymentStatus")
    @Expose
    private String paymentStatus;

    /**
     * For the four payment_* style fields, the column name, JSON key and field name are the same.
     */
    @Column(name = "payment_id")
    @Expose
    private String payment_id;

    @Column(name = "paid_status")
    @Expose
    private String paid_status;

   @Column(name = "payment_mode")
    @Expose
    private String payment_mode;

    @Column(name = "payment_error")
    @Expose
    private String payment_error;


    /**
     * The column is km but the JSON key and field are kms, so queries must say km.
     */
    @Column(name = "km")
    @Expose
    @SerializedName(value = "kms")
    private String kms;


    /**
     * The column is serviceDueDate while the JSON key matches the field name, service_due_date.
     */
    @Column(name = "serviceDueDate")
    @Expose
    @SerializedName(value = "service_due_date")
    private String service_due_date;

    /**
     * ActiveAndroid builds instances through this constructor when it loads rows, and Gson can use
     * it when deserializing, so it must stay public and without arguments.
     */
    public ServiceRequestModel() {
    }

    /**
     * Copies every staged builder value one by one. A value the caller never set arrives as 0 for
     * the two ints and null for the Strings, and the ActiveAndroid row id is left unset.
     */
    private ServiceRequestModel(Builder builder) {
        detailId = builder.detailId;
        carId = builder.carId;
        carModel = builder.carModel;
        carVariant = builder.carVariant;
        serviceLangId = builder.serviceLangId;
        serviceTypeSelected = builder.serviceTypeSelected;
        pickUpDate = builder.pickUpDate;
        pickUpTime = builder.pickUpTime;
        coupon_code = builder.coupon_code;
        isPickUpRequired = builder.isPickUpRequired;
        pickUpAddress = builder.pickUpAddress;
        outletId = builder.outletId;
        cd_dealer_id = builder.cd_dealer_id;
        outletName = builder.outletName;
        outletType = builder.outletType;
        outletAddress = builder.outletAddress;
        outletAddress1 = builder.outletAddress1;
        outletAddress2 = builder.outletAddress2;
        area = builder.area;
        city = builder.city;
        state = builder.state;
        pinCode = builder.pinCode;
        contactPhone = builder.contactPhone;
        contactName = builder.contactName;
        contactEmail = builder.contactEmail;
        outletFax = builder.outletFax;
        outletPhone = builder.outletPhone;
        outletOpenTime = builder.outletOpenTime;
        outletCloseTime = builder.outletCloseTime;
        outletImage = builder.outletImage;
        outletStatus = builder.outletStatus;
        outletLat = builder.outletLat;
        outletLng = builder.outletLng;
        outletDistance = builder.outletDistance;
        appointmentStatus = builder.appointmentStatus;
        priority = builder.priority;
        rating = builder.rating;
        cost = builder.cost;
        cancelReason = builder.cancelReason;
        comment = builder.comment;
        servicePersonName = builder.servicePersonName;
        servicePersonNumber = builder.servicePersonNumber;
        servicePaymentMode = builder.servicePaymentMode;
        // The builder's status value lands in paymentStatus, not in appointmentStatus.
        paymentStatus=builder.status;
        payment_id=builder.payment_id;
        paid_status=builder.paid_status;
        payment_mode=builder.payment_mode;
        payment_error=builder.payment_error;
        kms=builder.kms;
        service_due_date=builder.service_due_date;
    }


    /**
     * Despite its name, this filters on detailId and returns every matching row.
     * findServiceRequestByDetailId applies the same filter but keeps only one row.
     */
    public static List<ServiceRequestModel> getCarByServiceId(int serviceId) {
        return new Select().from(ServiceRequestModel.class).where("detailId = ?", serviceId).execute();
    }

    /**
     * No filter and no ORDER BY, so the list holds the whole table in whatever order SQLite yields
     * it.
     */
    public static List<ServiceRequestModel> getAllServiceRequests() {
        List<ServiceRequestModel> serviceRequestArrayList = new Select().from(ServiceRequestModel.class).execute();
        return serviceRequestArrayList;
    }


    /**
     * executeSingle keeps at most one row and returns null when none matches. With duplicate
     * detailIds and no ORDER BY, which row comes back is not fixed.
     */
    public static ServiceRequestModel findServiceRequestByDetailId(int detailId) {
        ServiceRequestModel serviceRequestModel = new Select().from(ServiceRequestModel.class).where("detailId = ?", detailId).executeSingle();
        return serviceRequestModel;
    }

    /**
     * Same single-row lookup keyed on carId, with the String argument bound as the query
     * parameter; callers must handle a null result.
     */
    public static ServiceRequestModel findServiceRequestByCarId(String carId) {
        ServiceRequestModel serviceRequestModel = new Select().from(ServiceRequestModel.class).where("carId = ?", carId).executeSingle();
        return serviceRequestModel;
    }


    /**
     * Decides "future" purely by status, not by date. For example, a car with one Requested row
     * gives true, while a car whose only rows are Cancelled and Delivered gives false.
     */
    public static boolean isThereFutureAppointment(int carId) {
        // carId is joined into the SQL text while the two status literals are bound as arguments.
        // A row whose appointmentStatus is NULL fails both != tests, because SQL comparisons with
        // NULL are not true, so such rows never count.
        List<ServiceRequestModel> serviceRequestModelArrayList = new Select().from(ServiceRequestModel.class).where("carId = " + carId + " and appointmentStatus != ? and appointmentStatus != ? ", "Cancelled", "Delivered").execute();
        // Any matching row is enough; the list is checked for null before its size.
        if (serviceRequestModelArrayList != null && serviceRequestModelArrayList.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Needs both columns to match and takes the car id first. With one row holding detailId 12 and
     * carId 3, isDetailIdExists(3, 12) is true but isDetailIdExists(4, 12) is false.
     */
    public static boolean isDetailIdExists(int mCarId, int detailId) {
        List<ServiceRequestModel> serviceRequestModelArrayList = new Select().from(ServiceRequestModel.class).where("detailId = " + detailId + " and carId = ? ", mCarId).execute();
        if (serviceRequestModelArrayList != null && serviceRequestModelArrayList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Like isDetailIdExists but ignores the car, so a detailId stored under any carId makes this
     * true.
     */
    public static boolean doesServiceExists(int detailId) {
        List<ServiceRequestModel> serviceRequestModelArrayList = new Select().from(ServiceRequestModel.class).where("detailId = " + detailId).execute();
        if (serviceRequestModelArrayList != null && serviceRequestModelArrayList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes every row for the given car in one statement; when no row matches, nothing changes.
     */
    public static void deleteAllServiceRequestsForCarId(String carId) {
        new Delete().from(ServiceRequestModel.class).where("carId = ?", carId).execute();
    }
    /**
     * Has no where clause, so it empties the whole table whatever the car or payment state of each
     * row.
     */
    public static void deleteAllServiceRequestsForPayment() {
        new Delete().from(ServiceRequestModel.class).execute();
    }
    /**
     * The accessors below only read or write the in-memory field; a change reaches the table only
     * when the model is saved through ActiveAndroid.
     */
    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarVariant() {
        return carVariant;
    }

    public void setCarVariant(String carVariant) {
        this.carVariant = carVariant;
    }

    public String getServiceLangId() {
        return serviceLangId;
    }

    public void setServiceLangId(String serviceLangId) {
        this.serviceLangId = serviceLangId;
    }

    public String getServiceTypeSelected() {
        return serviceTypeSelected;
    }

    public void setServiceTypeSelected(String serviceTypeSelected) {
        this.serviceTypeSelected = serviceTypeSelected;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public void setPickUpDate(String pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public String getIsPickUpRequired() {
        return isPickUpRequired;
    }

    public void setIsPickUpRequired(String isPickUpRequired) {
        this.isPickUpRequired = isPickUpRequired;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getCd_dealer_id() {
        return cd_dealer_id;
    }

    public void setCd_dealer_id(String cd_dealer_id) {
        this.cd_dealer_id = cd_dealer_id;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletType() {
        return outletType;
    }

    public void setOutletType(String outletType) {
        this.outletType = outletType;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public void setOutletAddress(String outletAddress) {
        this.outletAddress = outletAddress;
    }

    public String getOutletAddress1() {
        return outletAddress1;
    }

    public void setOutletAddress1(String outletAddress1) {
        this.outletAddress1 = outletAddress1;
    }

    public String getOutletAddress2() {
        return outletAddress2;
    }

    public void setOutletAddress2(String outletAddress2) {
        this.outletAddress2 = outletAddress2;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getOutletFax() {
        return outletFax;
    }

    public void setOutletFax(String outletFax) {
        this.outletFax = outletFax;
    }

    public String getOutletPhone() {
        return outletPhone;
    }

    public void setOutletPhone(String outletPhone) {
        this.outletPhone = outletPhone;
    }

    public String getOutletOpenTime() {
        return outletOpenTime;
    }

    public void setOutletOpenTime(String outletOpenTime) {
        this.outletOpenTime = outletOpenTime;
    }

    public String getOutletCloseTime() {
        return outletCloseTime;
    }

    public void setOutletCloseTime(String outletCloseTime) {
        this.outletCloseTime = outletCloseTime;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getOutletImage() {
        return outletImage;
    }

    public void setOutletImage(String outletImage) {
        this.outletImage = outletImage;
    }

    public String getOutletStatus() {
        return outletStatus;
    }

    public void setOutletStatus(String outletStatus) {
        this.outletStatus = outletStatus;
    }

    public String getOutletLat() {
        return outletLat;
    }

    public void setOutletLat(String outletLat) {
        this.outletLat = outletLat;
    }

    public String getOutletLng() {
        return outletLng;
    }

    public void setOutletLng(String outletLng) {
        this.outletLng = outletLng;
    }

    public String getOutletDistance() {
        return outletDistance;
    }

    public void setOutletDistance(String outletDistance) {
        this.outletDistance = outletDistance;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns paymentStatus; appointmentStatus has its own getter further up.
     */
    public String getstatus() {
        return paymentStatus;
    }

    /**
     * Writes the same field that getstatus reads and that the Builder fills through status().
     */
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getpayment_id() {
        return payment_id;
    }

    public void setpayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getpaid_status() {
        return paid_status;
    }

    public void setpaid_status(String paid_status) {
        this.paid_status = paid_status;
    }
    public String getpayment_mode() {
        return payment_mode;
    }
    public void setpayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getpayment_error() {
        return payment_error;
    }

    public void setpayment_error(String payment_error) {
        this.payment_error = payment_error;
    }


    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    /**
     * Reads the field stored in the couponCode column.
     */
    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }




    public String getService_due_date() {
        return service_due_date;
    }

    public void setService_due_date(String service_due_date) {
        this.service_due_date = service_due_date;
    }

    /**
     * Reads the value kept in the km column.
     */
    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    //get Priority ordered list....
    private List<ServiceRequestModel> getPriorityOrderedList() {
        // The equality with 'Requested' already excludes Confirmed and CarCheckedIn, so the result
        // is every Requested row sorted by the pickUpDate text in ascending order. It is an
        // instance method, so a model object is needed to call it.
        List<ServiceRequestModel> orderedRequestArrayList = new Select().from(ServiceRequestModel.class).where("appointmentStatus = 'Requested' and appointmentStatus != ? and appointmentStatus != ? ", "Confirmed", "CarCheckedIn").orderBy("pickUpDate ASC").execute();
        return orderedRequestArrayList;
    }



    /**
     * The name is read from the JSON key servicepersonal_name, while the number and payment mode
     * below use their field names as keys.
     */
    public String getServicePersonName() {
        return servicePersonName;
    }

    public void setServicePersonName(String servicePersonName) {
        this.servicePersonName = servicePersonName;
    }

    public String getServicePersonNumber() {
        return servicePersonNumber;
    }

    public void setServicePersonNumber(String servicePersonNumber) {
        this.servicePersonNumber = servicePersonNumber;
    }

    public String getServicePaymentMode() {
        return servicePaymentMode;
    }

    public void setServicePaymentMode(String servicePaymentMode) {
        this.servicePaymentMode = servicePaymentMode;
    }

    /**
     * Fluent builder: each setter stores one value and returns this same builder, so calls chain.
     * build() can be called more than once, and each call yields a separate model holding the
     * values staged so far.
     */
    public static class Builder {
        private int detailId;
        private int carId;
        private String carModel;
        private String carVariant;
        private String serviceLangId;
        private String serviceTypeSelected;
        private String pickUpDate;
        private String pickUpTime;
        private String coupon_code;
        private String isPickUpRequired;
        private String pickUpAddress;
        private String outletId;
        private String cd_dealer_id;
        private String outletName;
        private String outletType;
        private String outletAddress;
        private String outletAddress1;
        private String outletAddress2;
        private String area;
        private String city;
        private String state;
        private String pinCode;
        private String contactPhone;
        private String contactName;
        private String contactEmail;
        private String outletFax;
        private String outletPhone;
        private String outletOpenTime;
        private String outletCloseTime;
        private String outletImage;
        private String outletStatus;
        private String outletLat;
        private String outletLng;
        private String outletDistance;
        private String appointmentStatus;
        private String priority;
        private String rating;
        private String cost;
        private String cancelReason;
        private String comment;
        private String servicePersonName;
        private String servicePersonNumber;
        private String servicePaymentMode;
        /**
         * Staged here under the name status, but copied into the model's paymentStatus.
         */
        private String status;
        private String payment_id;
        private String paid_status;
        private String payment_mode;
        private String payment_error;
        private String kms;
        private String service_due_date;

        /**
         * Setters only stage values; nothing reaches a model until build() runs.
         */
        public Builder detailId(int val) {
            detailId = val;
            return this;
        }

        public Builder carId(int val) {
            carId = val;
            return this;
        }

        public Builder carModel(String val) {
            carModel = val;
            return this;
        }

        public Builder carVariant(String val) {
            carVariant = val;
            return this;
        }

        public Builder serviceLangId(String val) {
            serviceLangId = val;
            return this;
        }

        public Builder serviceTypeSelected(String val) {
            serviceTypeSelected = val;
            return this;
        }

        public Builder pickUpDate(String val) {
            pickUpDate = val;
            return this;
        }

        public Builder pickUpTime(String val) {
            pickUpTime = val;
            return this;
        }

        /**
         * Stages the value the model stores in its couponCode column.
         */
        public Builder coupon_code(String val) {
            coupon_code = val;
            return this;
        }

        public Builder isPickUpRequired(String val) {
            isPickUpRequired = val;
            return this;
        }

        public Builder pickUpAddress(String val) {
            pickUpAddress = val;
            return this;
        }

        public Builder outletId(String val) {
            outletId = val;
            return this;
        }

        public Builder cd_dealer_id(String val) {
            cd_dealer_id = val;
            return this;
        }

        public Builder outletName(String val) {
            outletName = val;
            return this;
        }

        public Builder outletType(String val) {
            outletType = val;
            return this;
        }

        public Builder outletAddress(String val) {
            outletAddress = val;
            return this;
        }

        public Builder outletAddress1(String val) {
            outletAddress1 = val;
            return this;
        }

        public Builder outletAddress2(String val) {
            outletAddress2 = val;
            return this;
        }

        public Builder outletPhone(String val) {
            outletPhone = val;
            return this;
        }

        public Builder outletFax(String val) {
            outletFax = val;
            return this;
        }

        public Builder outletOpenTime(String val) {
            outletOpenTime = val;
            return this;
        }

        public Builder outletCloseTime(String val) {
            outletCloseTime = val;
            return this;
        }

        public Builder outletImage(String val) {
            outletImage = val;
            return this;
        }

        public Builder outletStatus(String val) {
            outletStatus = val;
            return this;
        }

        public Builder area(String val) {
            area = val;
            return this;
        }

        public Builder city(String val) {
            city = val;
            return this;
        }

        public Builder state(String val) {
            state = val;
            return this;
        }

        public Builder pinCode(String val) {
            pinCode = val;
            return this;
        }

        public Builder contactPhone(String val) {
            contactPhone = val;
            return this;
        }

        public Builder contactName(String val) {
            contactName = val;
            return this;
        }

        public Builder contactEmail(String val) {
            contactEmail = val;
            return this;
        }

        public Builder outletLat(String val) {
            outletLat = val;
            return this;
        }

        public Builder outletLng(String val) {
            outletLng = val;
            return this;
        }

        public Builder outletDistance(String val) {
            outletDistance = val;
            return this;
        }

        public Builder appointmentStatus(String val) {
            appointmentStatus = val;
            return this;
        }

        public Builder priority(String val) {
            priority = val;
            return this;
        }

        public Builder rating(String val) {
            rating = val;
            return this;
        }

        public Builder cost(String val) {
            cost = val;
            return this;
        }

        public Builder cancelReason(String val) {
            cancelReason = val;
            return this;
        }

        public Builder comment(String val) {
            comment = val;
            return this;
        }

        public Builder servicePersonName(String val) {
            servicePersonName = val;
            return this;
        }

        public Builder servicePersonNumber(String val) {
            servicePersonNumber = val;
            return this;
        }

        public Builder servicePaymentMode(String val) {
            servicePaymentMode = val;
            return this;
        }

        /**
         * Sets the payment status, not the appointment status, which has its own setter above.
         */
        public Builder status(String val) {
            status = val;
            return this;
        }

        public Builder payment_id(String val) {
            payment_id = val;
            return this;
        }

        public Builder paid_status(String val) {
            paid_status = val;
            return this;
        }

        public Builder payment_mode(String val) {
            payment_mode = val;
            return this;
        }
        public Builder payment_error(String val) {
            payment_error = val;
            return this;
        }
        /**
         * Stages the value that ends up in the km column.
         */
        public Builder kms(String val) {
            kms = val;
            return this;
        }

        public Builder service_due_date(String val) {
            service_due_date = val;
            return this;
        }

        /**
         * Returns a new model on each call. It carries no row id, so saving it through
         * ActiveAndroid inserts a new row rather than updating an existing one with the same
         * detailId.
         */
        public ServiceRequestModel build() {
            return new ServiceRequestModel(this);
        }
    }
}
