/*
 * Holds the service expense list for the service home screen, and the Expose mark lets a Gson
 * instance that requires it include the list when serialising.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model;

import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ServiceHome
{

	@Expose
	private List<Expense> serviceHistory;

	public List<Expense> getServiceHistory() {
		return serviceHistory;
	}

	public void setServiceHistory(List<Expense> serviceHistory) {
		this.serviceHistory = serviceHistory;
	}

}
