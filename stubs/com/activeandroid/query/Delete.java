package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stands in for ActiveAndroid's Delete (no registry serves ActiveAndroid): DELETE of a model's
 * rows, all of them or those its where clause picks.
 */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE", true);
    }
}
