package com.albenia.carbuddy.Modules.Locator.Mapper;

/**
 * Reply of BimalApiService.getDealerAndServiceCentersStatus; no caller reads its content yet.
 */
public class DealerAndServiceCentersStatus {
}
