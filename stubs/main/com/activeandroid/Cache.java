// Replacement for ActiveAndroid's Cache (not served): holds the open database, the table of each
// Model class and the type serializers.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static Context context;
    private static DatabaseHelper databaseHelper;
    private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<>();
    private static final Map<Class<?>, TypeSerializer> typeSerializers = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        // A repeat call disposes and rebuilds everything here, while ActiveAndroid ignores
        // initialize once it has run.
        dispose();
        context = configuration.getContext();
        for (Class<? extends TypeSerializer> serializerClass : configuration.getTypeSerializers()) {
            try {
                TypeSerializer serializer = serializerClass.newInstance();
                typeSerializers.put(serializer.getDeserializedType(), serializer);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot create " + serializerClass, e);
            }
        }
        for (Class<? extends Model> modelClass : configuration.getModelClasses()) {
            tableInfos.put(modelClass, new TableInfo(modelClass));
        }
        databaseHelper = new DatabaseHelper(configuration, tableInfos.values());
        openDatabase();
    }

    public static synchronized void dispose() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        tableInfos.clear();
        typeSerializers.clear();
    }

    public static boolean isInitialized() {
        return databaseHelper != null;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (databaseHelper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Classes not listed in the configuration get their table info on first use.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = tableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tableInfos.put(type, info);
        }
        return info;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }

    public static synchronized TypeSerializer getParserForType(Class<?> type) {
        // Only serializers named in the configuration are found here; ActiveAndroid also registers
        // its built-in ones, such as those for Date and Calendar.
        return typeSerializers.get(type);
    }
}
