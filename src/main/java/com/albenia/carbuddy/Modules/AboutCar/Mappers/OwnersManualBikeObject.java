package com.albenia.carbuddy.Modules.AboutCar.Mappers;

/**
 * Reply of ApiService.getOwnersManualForBikeInBackground; no caller reads its content yet.
 */
public class OwnersManualBikeObject {
}
