package com.valsaren.android.base.map.route;

/**
 * A value that a Backup can store and restore.
 */
public interface Backupable {
}
