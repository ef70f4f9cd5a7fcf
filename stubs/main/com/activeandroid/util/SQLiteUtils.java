// Replacement for ActiveAndroid's SQLiteUtils (not served): column types, table definitions and
// queries whose values are passed as SQL parameters.
package com.activeandroid.util;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    /**
     * INTEGER, REAL, TEXT or BLOB for a field type, after its serializer if it has one.
     */
    public static String getSqlType(Class<?> type) {
        TypeSerializer serializer = Cache.getParserForType(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() && type != char.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == byte[].class || type == Byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public static String createTableDefinition(TableInfo table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName())
                .append(" (").append(table.getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.getFields()) {
            // ActiveAndroid also writes the @Column constraints and a REFERENCES clause for a
            // model column. This stub writes only each column's name and type.
            sql.append(", ").append(table.getColumnName(field)).append(' ').append(getSqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    public static void execSql(String sql, Object[] args) {
        Log.v(sql);
        Cache.openDatabase().execSQL(sql, args);
    }

    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] args) {
        Log.v(sql);
        Cursor cursor = Cache.openDatabase().rawQuery(sql, args);
        try {
            return processCursor(type, cursor);
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> processCursor(Class<? extends Model> type, Cursor cursor) {
        List<T> entities = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // ActiveAndroid reuses the object its entity cache holds for a row's id. This stub
                // makes a new object for every row.
                Model entity = type.newInstance();
                entity.loadFromCursor(cursor);
                entities.add((T) entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + type, e);
        }
        return entities;
    }

    /**
     * The value as stored: serialized, a model as its id, a boolean as 1 or 0, an enum as its name.
     */
    public static Object toDatabaseValue(Object value) {
        if (value == null) {
            return null;
        }
        TypeSerializer serializer = Cache.getParserForType(value.getClass());
        if (serializer != null) {
            value = serializer.serialize(value);
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }
}
