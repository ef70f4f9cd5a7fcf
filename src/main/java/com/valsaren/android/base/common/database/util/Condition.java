package com.valsaren.android.base.common.database.util;

import android.database.DatabaseUtils;

/**
 * Builds a WHERE clause from column conditions joined with AND. Values are written as SQL
 * literals (strings quoted and escaped), since the clause goes to the query as one string.
 */
public final class Condition {

    private final StringBuilder clause = new StringBuilder();

    public Condition eq(String column, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append(column);
        if (value == null) {
            clause.append(" IS NULL");
        } else if (value instanceof Number) {
            clause.append(" = ").append(value);
        } else {
            clause.append(" = ").append(DatabaseUtils.sqlEscapeString(value.toString()));
        }
        return this;
    }

    public String create() {
        return clause.toString();
    }
}
