package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.annotation.Table;

/**
 * A point of a drive where speeding happened, as the drive score server lists it; kept with the
 * Drive it belongs to through the "drive" column.
 */
@Table(name = "SpeedingPoints")
public class SpeedingPoints extends DrivePoints {
}
