package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.annotation.Table;

/**
 * A point of a drive where hard acceleration happened, as the drive score server lists it; kept with the
 * Drive it belongs to through the "drive" column.
 */
@Table(name = "HardAccelerationPoints")
public class HardAccelerationPoints extends DrivePoints {
}
