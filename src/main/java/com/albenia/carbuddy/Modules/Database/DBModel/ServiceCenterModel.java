/*
 * Holds one dealer showroom or service workshop row and answers the lookups screens make on the
 * stored rows: every row, dealers only, workshops only, or workshops in one city. The split rests
 * only on the type column, where TYPE_DEALER marks a dealer and any other value, including the
 * default 0, marks a workshop. Objects come either from ActiveAndroid loading rows through the
 * public no-argument constructor or from the Builder. Callers set distance on loaded objects
 * before sorting them, because compareTo orders by that field alone.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A dealer showroom (type 1) or a service workshop (any other type) of the brand. The distance is
 * measured from the user's position at run time and is not stored; the natural order is nearest
 * first.
 */
@Table(name = "ServiceCenters")
public class ServiceCenterModel extends Model implements Comparable<ServiceCenterModel> {

    /**
     * The only type value treated as a dealer; each query below compares the type column against
     * it with "=" or "!=".
     */
    private static final int TYPE_DEALER = 1;

    @Column(name = "outletId")
    @Expose
    private String outletId;

    /**
     * Read by every query below to choose between dealer and workshop; an unset value stays 0 and
     * so counts as a workshop.
     */
    @Column(name = "type")
    @Expose
    private int type;

    @Column(name = "outletName")
    @Expose
    private String outletName;

    @Column(name = "outletType")
    @Expose
    private String outletType;

    @Column(name = "outletAddress")
    @Expose
    private String outletAddress;

    @Column(name = "outletAddressLine1")
    @Expose
    private String outletAddressLine1;

    @Column(name = "outletAddressLine2")
    @Expose
    private String outletAddressLine2;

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
    private String pinCode;

    @Column(name = "contactName")
    @Expose
    private String contactName;

    @Column(name = "contactPhone")
    @Expose
    private String contactPhone;

    @Column(name = "contactEmail")
    @Expose
    private String contactEmail;

    @Column(name = "outletPhone")
    @Expose
    private String outletPhone;

    @Column(name = "outletFax")
    @Expose
    private String outletFax;

    @Column(name = "breakDownNo")
    @Expose
    private String breakDownNo;

    @Column(name = "outletImage")
    @Expose
    private String outletImage;

    @Column(name = "status")
    @Expose
    private String status;

    /**
     * Kept as text, as are outletLng and the opening times; nothing in this class parses them.
     */
    @Column(name = "outletLat")
    @Expose
    private String outletLat;

    @Column(name = "outletLng")
    @Expose
    private String outletLng;

    @Column(name = "outletOpenTime")
    @Expose
    private String outletOpenTime;

    @Column(name = "outletCloseTime")
    @Expose
    private String outletCloseTime;

    /** Kilometres from the user, 0 until measured. */
    private float distance;

    /**
     * Needed by ActiveAndroid, which creates each loaded row's object through a no-argument
     * constructor; such objects start with distance 0.
     */
    public ServiceCenterModel() {
    }

    /**
     * Copies every Builder field one to one, distance included; the new object has no database row
     * until save() is called on it.
     */
    private ServiceCenterModel(Builder builder) {
        outletId = builder.outletId;
        type = builder.type;
        outletName = builder.outletName;
        outletType = builder.outletType;
        outletAddress = builder.outletAddress;
        outletAddressLine1 = builder.outletAddressLine1;
        outletAddressLine2 = builder.outletAddressLine2;
        area = builder.area;
        city = builder.city;
        state = builder.state;
        pinCode = builder.pinCode;
        contactName = builder.contactName;
        contactPhone = builder.contactPhone;
        contactEmail = builder.contactEmail;
        outletPhone = builder.outletPhone;
        outletFax = builder.outletFax;
        breakDownNo = builder.breakDownNo;
        outletImage = builder.outletImage;
        status = builder.status;
        outletLat = builder.outletLat;
        outletLng = builder.outletLng;
        outletOpenTime = builder.outletOpenTime;
        outletCloseTime = builder.outletCloseTime;
        distance = builder.distance;
    }

    /**
     * No filter and no ORDER BY, so the order is whatever SQLite returns; sort the list to get
     * nearest first.
     */
    public static List<ServiceCenterModel> getAllDealersAndServiceCenters() {
        return new Select().from(ServiceCenterModel.class).execute();
    }

    /**
     * Rows whose type equals TYPE_DEALER, returned as an empty list when none match.
     */
    public static List<ServiceCenterModel> getAllDealers() {
        return new Select().from(ServiceCenterModel.class).where("type = ?", TYPE_DEALER).execute();
    }

    /**
     * Uses "!=" rather than a list of workshop types, so any type other than 1, including 0 or a
     * type not seen before, lands here.
     */
    public static List<ServiceCenterModel> getAllServiceCenters() {
        return new Select().from(ServiceCenterModel.class).where("type != ?", TYPE_DEALER).execute();
    }

    /**
     * Same workshop rule as getAllServiceCenters, combined with an exact text match on city;
     * dealers in that city are never returned.
     */
    public static List<ServiceCenterModel> getServiceCentreForCity(String city) {
        return new Select().from(ServiceCenterModel.class).where("type != ? and city = ?", TYPE_DEALER, city).execute();
    }

    @Override
    public int compareTo(ServiceCenterModel other) {
        // Float.compare gives a negative value when this centre is nearer, so 2.5 km sorts before
        // 10.0 km under Collections.sort. Centres whose distance was never set still hold 0 and
        // sort ahead of all measured ones.
        return Float.compare(distance, other.distance);
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public int getType() {
        return type;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public String getOutletAddressLine1() {
        return outletAddressLine1;
    }

    public void setOutletAddressLine1(String outletAddressLine1) {
        this.outletAddressLine1 = outletAddressLine1;
    }

    public String getOutletAddressLine2() {
        return outletAddressLine2;
    }

    public void setOutletAddressLine2(String outletAddressLine2) {
        this.outletAddressLine2 = outletAddressLine2;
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

    public String getPinCode() {
        return pinCode;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getOutletPhone() {
        return outletPhone;
    }

    public String getOutletFax() {
        return outletFax;
    }

    public String getBreakDownNo() {
        return breakDownNo;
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

    public float getDistance() {
        return distance;
    }

    /**
     * Set by the caller after measuring from the user's position; must happen before sorting,
     * since the value is never stored or reloaded.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Fluent builder: every setter returns the same Builder, so calls chain, and any field left
     * unset keeps its Java default (null, 0 or 0f) in the built object.
     */
    public static class Builder {
        private String outletId;
        /**
         * Left unset it stays 0, which the queries above treat as a workshop rather than a dealer.
         */
        private int type;
        private String outletName;
        private String outletType;
        private String outletAddress;
        private String outletAddressLine1;
        private String outletAddressLine2;
        private String area;
        private String city;
        private String state;
        private String pinCode;
        private String contactName;
        private String contactPhone;
        private String contactEmail;
        private String outletPhone;
        private String outletFax;
        private String breakDownNo;
        private String outletImage;
        private String status;
        private String outletLat;
        private String outletLng;
        private String outletOpenTime;
        private String outletCloseTime;
        /**
         * Optional; a built object can carry a distance already measured, so it sorts correctly
         * without a later setDistance call.
         */
        private float distance;

        public Builder outletId(String val) {
            outletId = val;
            return this;
        }

        /** 1 for a dealer showroom, any other value for a service workshop. */
        public Builder type(int val) {
            type = val;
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

        public Builder outletAddressLine1(String val) {
            outletAddressLine1 = val;
            return this;
        }

        public Builder outletAddressLine2(String val) {
            outletAddressLine2 = val;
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

        public Builder contactName(String val) {
            contactName = val;
            return this;
        }

        public Builder contactPhone(String val) {
            contactPhone = val;
            return this;
        }

        public Builder contactEmail(String val) {
            contactEmail = val;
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

        public Builder breakDownNo(String val) {
            breakDownNo = val;
            return this;
        }

        public Builder outletImage(String val) {
            outletImage = val;
            return this;
        }

        public Builder status(String val) {
            status = val;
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

        public Builder outletOpenTime(String val) {
            outletOpenTime = val;
            return this;
        }

        public Builder outletCloseTime(String val) {
            outletCloseTime = val;
            return this;
        }

        public Builder distance(float val) {
            distance = val;
            return this;
        }

        /**
         * Each call makes a new ServiceCenterModel from the current builder values; the builder
         * can be changed and reused afterwards.
         */
        public ServiceCenterModel build() {
            return new ServiceCenterModel(this);
        }
    }
}
