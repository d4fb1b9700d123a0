package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A point of a drive's route, kept with the Drive it belongs to through the "drive" column.
 */
@Table(name = "DrivePoints")
public class DrivePoints extends Model {

    @Column(name = "drive")
    private Drive drive;
}
