/*
 * Collects a user's identity and device details in one mutable, serializable object whose String
 * fields Gson writes under their own names. Each constructor sets the name, email, app version and
 * device id, and the longer two also take the device fields, plus an id in the longest.
 * populateUserDetails can then overwrite the device fields from TLUtility, and setters change
 * single fields afterwards. userId and dealerWebsiteId have no getters, so outside this class they
 * are read only through serialization or reflection.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import android.content.Context;

import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Class for holding UserDetails. This class wrapper is a mutable class.
 *
 */
public class UserDetails implements Serializable {

    @Expose
    private static final long serialVersionUID = -7060210544600464482L;

    @Expose
    private String dealerWebsiteId;

    @Expose
    private String userId;

    @Expose
    private String name;

    @Expose
    private String email;

    @Expose
    private String appVersion;

    @Expose
    private String deviceId;

    @Expose
    private String installedApps;

    @Expose
    private String secEmail;

    @Expose
    private String gpsLocation;

    @Expose
    private String gcmId;

    @Expose
    private String deviceOs;

    @Expose
    private String platform;

    @Expose
    private String mobNumber;

    @Expose
    private String city;

    @Expose
    private String deviceModel;

    @Expose
    private String deviceManufacturer;

    @Expose
    private String id;
    
    
    
    /**
     * Leaves every device field, id, userId and dealerWebsiteId null; call populateUserDetails or
     * the setters to fill them.
     */
    public UserDetails(String name, String email, String appVersion, String deviceId) {
        this.name = name;
        this.email = email;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
    }

    /**
     * All fourteen parameters are Strings, so arguments passed in the wrong order still compile
     * and land in the wrong fields; keep the order name, email, appVersion, deviceId, then the
     * device fields as declared.
     */
    public UserDetails(String name, String email, String appVersion, String deviceId,
                       String installedApps, String secEmail, String gpsLocation, String gcmId,
                       String deviceOs, String platform, String mobNumber, String city, String deviceModel,
                       String deviceManufacturer) {
        this.name = name;
        this.email = email;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.installedApps = installedApps;
        this.secEmail = secEmail;
        this.gpsLocation = gpsLocation;
        this.gcmId = gcmId;
        this.deviceOs = deviceOs;
        this.platform = platform;
        this.mobNumber = mobNumber;
        this.city = city;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;

    }

    /**
     * Same as the fourteen-argument constructor with id placed first, which shifts every later
     * argument by one position.
     */
    public UserDetails(String id, String name, String email, String appVersion, String deviceId,
			String installedApps, String secEmail, String gpsLocation, String gcmId,
			String deviceOs, String platform, String mobNumber, String city, String deviceModel,
			String deviceManufacturer) {
		this.id = id;
        this.name = name;
        this.email = email;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.installedApps = installedApps;
        this.secEmail = secEmail;
        this.gpsLocation = gpsLocation;
        this.gcmId = gcmId;
        this.deviceOs = deviceOs;
        this.platform = platform;
        this.mobNumber = mobNumber;
        this.city = city;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
		
	}

	/**
     * @param dealerWebsiteId the dealerWebsiteId to set
     */
    public void setDealerWebsiteId(String dealerWebsiteId) {
        this.dealerWebsiteId = dealerWebsiteId;
    }

    /**
     * Overwrites ten device fields whatever the constructor set: installedApps, secEmail,
     * gpsLocation, gcmId and deviceManufacturer become empty strings, while deviceOs, platform,
     * mobNumber, city and deviceModel take the values TLUtility returns.
     */
    public void populateUserDetails(Context context) {

        // Empty strings rather than null, so these keys still appear in Gson output, which by
        // default omits null fields.
        this.installedApps = "";
        this.secEmail = "";
        this.gpsLocation = "";
        this.gcmId = "";
        this.deviceOs = TLUtility.getAndroidBuildVersionRelease();
        this.platform = TLUtility.getPlatform();
        // Only these two lookups receive the context; the other TLUtility calls take no arguments.
        this.mobNumber = TLUtility.getPhoneNumber(context);
        this.city = TLUtility.getCity(context);
        this.deviceModel = TLUtility.getDeviceModel();
        this.deviceManufacturer = "";
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(String installedApps) {
        this.installedApps = installedApps;
    }

    public String getSecEmail() {
        return secEmail;
    }

    public void setSecEmail(String secEmail) {
        this.secEmail = secEmail;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMobNumber() {
        return mobNumber;
    }

    public void setMobNumber(String mobNumber) {
        this.mobNumber = mobNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }
}
