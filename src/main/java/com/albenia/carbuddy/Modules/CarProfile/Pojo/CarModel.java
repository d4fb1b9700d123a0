/*
 * Carries one car variant as read from JSON, with each field bound by @SerializedName to a key
 * such as "model_name" or "id_variant"; lists of these arrive inside CarModelResponse, and the
 * no-argument constructor lets Gson build instances before filling the fields.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarModel implements Serializable{

	
	private static final long serialVersionUID = -7060210544600464480L;
	@Expose
	@SerializedName("is_expire")
	private String is_expire;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("model_name")
	private String model;
	@Expose
	@SerializedName("variant_name")
	private String variant;
	@Expose
	@SerializedName("id_variant")
	private int id;
	@Expose
	@SerializedName("image")
	private String carModelImageUrl;
	@Expose
	@SerializedName("fuel_type")
	private String fuelType;

	
	public CarModel() {  
	}
	
	/**
	 * Sets five fields; is_expire and name stay null unless their setters are called afterwards.
	 */
	public CarModel(String model, String variant, int id, String carModelImageUrl,String fuelType) {
		super();
		this.model = model;
		this.variant = variant;
		this.id = id;
		this.carModelImageUrl = carModelImageUrl;
		this.fuelType = fuelType;
	}
	

	public String getIs_expire() {
		return is_expire;
	}

	public void setIs_expire(String is_expire) {
		this.is_expire = is_expire;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVariant() {
		return variant;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCarModelImageUrl() {
		return carModelImageUrl;
	}

	public void setCarModelImageUrl(String carModelImageUrl) {
		this.carModelImageUrl = carModelImageUrl;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}



}
