/*
 * Wraps a stored model class so its table can be looked up; getTableName asks ActiveAndroid's
 * Cache on each call instead of keeping the name.
 */
package com.valsaren.android.base.common.database.entity;

import com.activeandroid.Cache;
import com.activeandroid.Model;

/**
 * A stored model class with its table.
 */
public final class TableInfo {

    private final Class<? extends Model> classInfo;

    public TableInfo(Class<? extends Model> classInfo) {
        this.classInfo = classInfo;
    }

    public Class<? extends Model> getClassInfo() {
        return classInfo;
    }

    public String getTableName() {
        return Cache.getTableName(classInfo);
    }
}
