package com.valsaren.android.base.common.database.entity;

import com.activeandroid.Model;

/**
 * Base of the stored models: gives subclasses a hook to fill derived columns before each save.
 */
public abstract class DatabaseModel extends Model {

    /**
     * Called by createOrUpdate right before the row is written.
     */
    protected void onPreSaveValue() {
    }

    /**
     * Inserts the row, or updates it when it was loaded or saved before.
     */
    public void createOrUpdate() {
        onPreSaveValue();
        save();
    }
}
