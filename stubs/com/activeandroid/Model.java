package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * Stands in for ActiveAndroid's Model (no registry serves ActiveAndroid): a row of the table named
 * by the subclass's @Table, with its @Column fields as columns and the row id in "Id".
 */
public abstract class Model {
    /**
     * This stub has no equals by table and id, unlike ActiveAndroid's Model.
     */
    Long mId;

    public Model() {
    }

    public Long getId() {
        return mId;
    }

    /** Inserts this object as a new row, or updates its row once it has one; returns the id. */
    public final Long save() {
        return TableInfo.of(getClass()).save(this);
    }

    public final void delete() {
        TableInfo.of(getClass()).delete(this);
    }

    /** The rows of type whose foreignKey column holds this row's id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(TableInfo.quote(foreignKey) + " = ?", getId()).execute();
    }
}
