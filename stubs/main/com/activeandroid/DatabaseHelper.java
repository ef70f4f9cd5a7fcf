// Replacement for ActiveAndroid's DatabaseHelper (not served): creates the tables of the models
// and, on an upgrade, runs the SQL scripts assets/migrations/<version>.sql newer than the file.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.util.Log;
import com.activeandroid.util.SQLiteUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String MIGRATIONS_PATH = "migrations";

    private final Configuration configuration;
    private final List<TableInfo> tables;

    DatabaseHelper(Configuration configuration, Collection<TableInfo> tables) {
        super(configuration.getContext(), configuration.getDatabaseName(), null, configuration.getDatabaseVersion());
        this.configuration = configuration;
        this.tables = new ArrayList<>(tables);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            executeMigration(db, version);
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (TableInfo table : tables) {
            db.execSQL(SQLiteUtils.createTableDefinition(table));
        }
    }

    private void executeMigration(SQLiteDatabase db, int version) {
        String file = MIGRATIONS_PATH + "/" + version + ".sql";
        try (InputStream in = configuration.getContext().getAssets().open(file)) {
            StringBuilder script = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                script.append(line).append('\n');
            }
            for (String statement : script.toString().split(";")) {
                if (!statement.trim().isEmpty()) {
                    Log.v(statement);
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // No script for this version.
        }
    }
}
