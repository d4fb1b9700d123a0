package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stands in for ActiveAndroid's Select (no registry serves ActiveAndroid): SELECT of the given
 * columns (all when none are given) from a model's table.
 */
public final class Select {
    private final String[] columns;
    private String modifier = "";

    public Select(String... columns) {
        this.columns = columns;
    }

    public Select all() {
        modifier = "ALL ";
        return this;
    }

    public Select distinct() {
        modifier = "DISTINCT ";
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, "SELECT " + modifier + (columns.length == 0 ? "*" : String.join(", ", columns)), false);
    }
}
