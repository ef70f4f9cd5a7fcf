// Replacement for ActiveAndroid's Model (not served): a row of the table named by the subclass's
// @Table, with its @Column fields; saved, deleted and loaded through android.database.sqlite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.SQLiteUtils;

import java.lang.reflect.Field;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    private TableInfo getTableInfo() {
        return Cache.getTableInfo(getClass());
    }

    /**
     * Inserts the row, or updates it once it has an id; returns the id.
     */
    public final Long save() {
        // ActiveAndroid's save also notifies the content resolver of the row's provider URI. This
        // stub does not, so observers of that URI hear nothing of a save.
        TableInfo table = getTableInfo();
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.getFields()) {
                Object value = field.get(this);
                TypeSerializer serializer = Cache.getParserForType(field.getType());
                if (serializer != null && value != null) {
                    value = serializer.serialize(value);
                }
                putValue(values, table.getColumnName(field), SQLiteUtils.toDatabaseValue(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = Cache.openDatabase().insert(table.getTableName(), null, values);
        } else {
            Cache.openDatabase().update(table.getTableName(), values, table.getIdName() + "=?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        // ActiveAndroid's delete also drops the object from its entity cache and notifies the
        // content resolver. This stub does neither.
        TableInfo table = getTableInfo();
        Cache.openDatabase().delete(table.getTableName(), table.getIdName() + "=?", new String[]{String.valueOf(mId)});
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(Cache.getTableInfo(type).getIdName() + "=?", id).executeSingle();
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * Fills the id and the fields from the cursor's current row; columns the cursor lacks are left
     * as they are.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo table = getTableInfo();
        int idIndex = cursor.getColumnIndex(table.getIdName());
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : table.getFields()) {
                int index = cursor.getColumnIndex(table.getColumnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                TypeSerializer serializer = Cache.getParserForType(type);
                Object value = readValue(cursor, index, serializer != null ? serializer.getSerializedType() : type);
                if (serializer != null) {
                    value = serializer.deserialize(value);
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            return cursor.getString(index).charAt(0);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (Model.class.isAssignableFrom(type)) {
            return load((Class<? extends Model>) type, cursor.getLong(index));
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
        }
        return cursor.getString(index);
    }
}
