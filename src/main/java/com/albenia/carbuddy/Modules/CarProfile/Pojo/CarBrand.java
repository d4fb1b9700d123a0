/*
 * Holds a car brand's name and image URL as a plain mutable bean that both Java serialization and
 * Gson can handle; since there is no @SerializedName, Gson uses carName and carBrandImageUrl
 * themselves as the JSON keys.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 
 * This is a pojo class wrapper to hold the car brand name and car brand
 * imageUrl
 * 
 * 
 */

public class CarBrand implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;
	@Expose
	private String carName;
	@Expose
	private String carBrandImageUrl;

	/**
	 * Leaves both fields null until their setters are called.
	 */
	public CarBrand() {

	}

	public CarBrand(String carName, String carBrandImageUrl) {
		this.carName = carName;
		this.carBrandImageUrl = carBrandImageUrl;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarBrandImageUrl() {
		return carBrandImageUrl;
	}

	public void setCarBrandImageUrl(String carBrandImageUrl) {
		this.carBrandImageUrl = carBrandImageUrl;
	}

}
