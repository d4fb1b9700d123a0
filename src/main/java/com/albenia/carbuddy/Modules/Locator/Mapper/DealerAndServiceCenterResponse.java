package com.albenia.carbuddy.Modules.Locator.Mapper;

/**
 * Reply of BimalApiService.getDealerAndServiceCenters: the DealerAndServiceCenterData wrapper,
 * whose responsedata holds the dealer and service centre lists.
 */
public class DealerAndServiceCenterResponse extends DealerAndServiceCenterData {
}
