/*
 * Callback contract carrying an edited service list, a pickup-and-drop flag and the service
 * request model.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.interfaces;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;

import java.util.List;

public interface EditAppointmentInterface {

    public void serviceTypeEdit(List<String> servicesList, boolean is_need_pickup_drop, ServiceRequestModel mServiceResponse);
}
