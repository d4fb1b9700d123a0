package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.annotation.Table;

/**
 * A point of a drive where sharp cornering happened, as the drive score server lists it; kept with the
 * Drive it belongs to through the "drive" column.
 */
@Table(name = "CorneringPoints")
public class CorneringPoints extends DrivePoints {
}
