/*
 * Callback that receives a list of service centre records together with a flag saying whether
 * loading them succeeded.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;

import java.util.List;

public interface ServiceCentreUpdatedInterface {
    public void onListReceived(List<ServiceCenterModel> mainModel, boolean isSuccessful);

}
