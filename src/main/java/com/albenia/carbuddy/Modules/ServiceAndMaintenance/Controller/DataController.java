/*
 * Builds the service home model by putting the service history list from Expense into a new
 * ServiceHome, and getServicesData returns that object because its flag is false.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Controller;

import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.ServiceHome;

import java.util.List;

public class DataController {

	public static ServiceHome getServicesData()
	{
		Boolean dummy = false;

		return dummy ? null : loadServiceHomeData();
	}

	private static ServiceHome loadServiceHomeData()
	{
		ServiceHome serviceHome = new ServiceHome();
		List<Expense> mServiceHistory = Expense.getServiceHistory();
		serviceHome.setServiceHistory(mServiceHistory);

		return serviceHome;
	}
}
