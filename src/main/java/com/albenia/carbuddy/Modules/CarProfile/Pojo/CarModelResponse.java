/*
 * Wraps a server reply: the "data" array becomes carModelList and "status" a boolean, staying null
 * and false when absent.
 */
package com.albenia.carbuddy.Modules.CarProfile.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarModelResponse {
	@Expose
	@SerializedName("data")
	List<CarModel> carModelList;
	
	@Expose
	@SerializedName("status")
	boolean status;

	public boolean isStatus() {
		return status;
	}

	public List<CarModel> getCarModelList() {
		return carModelList;
	}


}
