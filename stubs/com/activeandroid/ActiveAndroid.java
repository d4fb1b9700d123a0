package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for ActiveAndroid's entry point (no registry serves ActiveAndroid): opens the app's
 * SQLite database and creates the tables of the configured model classes. Tables of other Model
 * classes are created when they are first used.
 */
public final class ActiveAndroid {
    private static volatile SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        // A second call closes and reopens the database here; ActiveAndroid ignores calls after
        // the first.
        if (helper != null) {
            helper.close();
        }
        TableInfo.forget();
        helper = new SQLiteOpenHelper(configuration.context, Configuration.DATABASE_NAME, null,
                Configuration.DATABASE_VERSION) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // the ON DELETE / ON UPDATE rules of @Column act only with this on
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (Class<? extends Model> type : configuration.modelClasses) {
            TableInfo.of(type);
        }
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
