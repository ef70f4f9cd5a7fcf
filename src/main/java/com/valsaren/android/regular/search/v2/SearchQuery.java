package com.valsaren.android.regular.search.v2;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A text the user searched for, kept for suggestions and the first search screen.
 */
@Table(name = "SearchQuery")
public class SearchQuery extends Model {

    @Column(name = "query")
    public String query;

    /**
     * Epoch milliseconds of the last search with this text.
     */
    @Column(name = "dateUpdated")
    public long dateUpdated;
}
