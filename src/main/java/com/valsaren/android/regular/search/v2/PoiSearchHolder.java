package com.valsaren.android.regular.search.v2;

import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.util.HashMap;
import java.util.Map;

/**
 * The searches of a search screen, one for each search type; each call names the type it is for.
 */
public class PoiSearchHolder {

    private final Map<SearchType, BaseSearch<?>> searches = new HashMap<>();

    public void putSearch(SearchType type, BaseSearch<?> search) {
        searches.put(type, search);
    }

    public void startSearch(SearchParams params, SearchType type) {
        searches.get(type).startSearch(params);
    }

    public void searchMore(SearchType type) {
        searches.get(type).searchMore();
    }

    public boolean canSearch(SearchType type) {
        return searches.get(type).canSearch();
    }

    public boolean canSearchMore(SearchType type) {
        return searches.get(type).canSearchMore();
    }

    public boolean isInProgress(SearchType type) {
        return searches.get(type).isInProgress();
    }

    /**
     * Cancels every search, so no late page reaches the screen.
     */
    public void cancelSearch() {
        for (BaseSearch<?> search : searches.values()) {
            search.cancelSearch();
        }
    }

    public void clear() {
        for (BaseSearch<?> search : searches.values()) {
            search.clear();
        }
    }

    public BaseSearch.SearchData getSearchData(SearchType type) {
        return searches.get(type).getCurrentSearchData();
    }

    /**
     * Hands a search's state (its parameters, pages and results so far) to the search of another
     * type, which goes on loading from there.
     */
    @SuppressWarnings("unchecked")
    public void setSearchData(BaseSearch.SearchData searchData, SearchType type) {
        ((BaseSearch) searches.get(type)).setCurrentSearchData(searchData);
    }
}
