package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for ActiveAndroid (no registry serves ActiveAndroid): the table of one
 * Model class, read from its @Table and @Column annotations, and the moves between its fields and
 * rows. Each table has the key column "Id"; a field holding another Model keeps that row's Id.
 * Dates are kept as epoch milliseconds, booleans as 0 or 1.
 */
public final class TableInfo {
    private static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final Class<? extends Model> type;
    private final String name;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        this.name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    /** The table of the class, created in the database on its first use. */
    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo table = TABLES.get(type);
        if (table == null) {
            table = new TableInfo(type);
            ActiveAndroid.getDatabase().execSQL(table.createSql());
            TABLES.put(type, table);
        }
        return table;
    }

    static synchronized void forget() {
        TABLES.clear();
    }

    public static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    public String getName() {
        return name;
    }

    private String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(quote(column.name())).append(' ').append(sqlType(field.getType()));
            if (Model.class.isAssignableFrom(field.getType())
                    && (column.onDelete() != Column.ForeignKeyAction.NO_ACTION
                    || column.onUpdate() != Column.ForeignKeyAction.NO_ACTION)) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> parent = (Class<? extends Model>) field.getType();
                sql.append(" REFERENCES ").append(quote(parent.getAnnotation(Table.class).name()))
                        .append('(').append(quote(ID)).append(')')
                        .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                        .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    /** Inserts the model as a new row, or updates its row when it has an id; returns the id. */
    Long save(Model model) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        StringBuilder sql = new StringBuilder();
        if (model.mId == null) {
            if (fields.isEmpty()) {
                sql.append("INSERT INTO ").append(quote(name)).append(" DEFAULT VALUES");
            } else {
                StringBuilder marks = new StringBuilder();
                sql.append("INSERT INTO ").append(quote(name)).append(" (");
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getAnnotation(Column.class).name()));
                    marks.append(i == 0 ? "?" : ", ?");
                }
                sql.append(") VALUES (").append(marks).append(')');
            }
            SQLiteStatement statement = db.compileStatement(sql.toString());
            bindFields(statement, model);
            model.mId = statement.executeInsert();
            statement.close();
        } else if (!fields.isEmpty()) {
            sql.append("UPDATE ").append(quote(name)).append(" SET ");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getAnnotation(Column.class).name())).append(" = ?");
            }
            sql.append(" WHERE ").append(quote(ID)).append(" = ?");
            SQLiteStatement statement = db.compileStatement(sql.toString());
            bindFields(statement, model);
            statement.bindLong(fields.size() + 1, model.mId);
            statement.executeUpdateDelete();
            statement.close();
        }
        return model.mId;
    }

    void delete(Model model) {
        ActiveAndroid.getDatabase().delete(quote(name), quote(ID) + " = ?", new String[]{String.valueOf(model.mId)});
    }

    private void bindFields(SQLiteStatement statement, Model model) {
        for (int i = 0; i < fields.size(); i++) {
            Object value;
            try {
                value = fields.get(i).get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            int index = i + 1;
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof Boolean) {
                value = (Boolean) value ? 1L : 0L;
            }
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }

    /**
     * Builds one object per row from the columns the cursor holds. Referenced models are read by
     * their id; loaded keeps those already read in this query, so each is read once.
     */
    public <T extends Model> List<T> load(Cursor cursor, Map<String, Model> loaded) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) newInstance();
                int idIndex = cursor.getColumnIndex(ID);
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    model.mId = cursor.getLong(idIndex);
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index >= 0) {
                        field.set(model, read(field.getType(), cursor, index, loaded, field.get(model)));
                    }
                }
                rows.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private Model newInstance() {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No constructor without arguments in " + type, e);
        }
    }

    private static Object read(Class<?> type, Cursor cursor, int index, Map<String, Model> loaded, Object unset) {
        if (cursor.isNull(index)) {
            // a primitive keeps the value a new object has
            return type.isPrimitive() ? unset : null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (Model.class.isAssignableFrom(type)) {
            @SuppressWarnings("unchecked")
            Class<? extends Model> modelType = (Class<? extends Model>) type;
            return of(modelType).find(cursor.getLong(index), loaded);
        }
        // A field of any other type, an enum for one, ends up here; ActiveAndroid, by contrast,
        // reads enums back from their names, handles byte, short and char fields, and reads other
        // types through registered TypeSerializers.
        throw new IllegalArgumentException("No column type for " + type);
    }

    /**
     * The loaded map lives for one query only, unlike ActiveAndroid's entity cache, which keeps
     * objects across queries so that reading the same row again gives back the same object.
     */
    private Model find(long id, Map<String, Model> loaded) {
        String key = name + "#" + id;
        if (!loaded.containsKey(key)) {
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + quote(name)
                    + " WHERE " + quote(ID) + " = ?", new String[]{String.valueOf(id)});
            List<Model> rows = load(cursor, loaded);
            loaded.put(key, rows.isEmpty() ? null : rows.get(0));
        }
        return loaded.get(key);
    }
}
