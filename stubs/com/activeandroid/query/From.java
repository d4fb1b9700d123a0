package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for ActiveAndroid's From (no registry serves ActiveAndroid): the rest of a Select or
 * Delete. The clauses are SQL as the caller writes them; the values given to where() are bound to
 * its "?" marks.
 */
public final class From {
    private final Class<? extends Model> type;
    private final String head;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String groupBy;
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, String head, boolean delete) {
        this.type = type;
        this.head = head;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // A Boolean is passed as "true" or "false" here; ActiveAndroid passes 1 or 0, the form
            // that is stored.
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    /** The rows picked, as objects of the model class; a delete removes them and returns none. */
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(TableInfo.quote(table.getName()));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (delete) {
            db.execSQL(sql.toString(), args);
            // A delete gives an empty list here; ActiveAndroid gives null.
            return new ArrayList<>();
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return table.load(db.rawQuery(sql.toString(), args), new HashMap<>());
    }

    /** The first row picked, or null when none is. */
    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
