/*
 * Content provider serving the same ActiveAndroid database through Database's shared
 * configuration.
 */
package com.valsaren.android.base.common.database;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

public class DatabaseContentProvider extends ContentProvider {
    @Override
    protected Configuration getConfiguration() {
        return Database.buildDbConfiguration(getContext());
    }
}
