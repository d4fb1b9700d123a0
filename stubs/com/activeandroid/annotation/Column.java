package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for ActiveAndroid's @Column (no registry serves ActiveAndroid): the column a field is
 * kept in. On a field holding another Model, onDelete and onUpdate set what the database does to
 * this row when the referenced row goes or changes its id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    /**
     * ActiveAndroid also has SET_NULL, SET_DEFAULT and RESTRICT.
     */
    enum ForeignKeyAction {
        NO_ACTION, CASCADE
    }
}
