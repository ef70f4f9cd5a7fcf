/*
 * Gson fills this type from the suggestion service's JSON, and its Suggestion items also carry
 * local history matches; each item chooses its display text by type and defines value equality
 * over all six fields.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.suggestion;

import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.util.List;

public class SuggestionSearchResponse {

    /**
     * Null when the JSON has no suggestions array; SuggestionSearch checks for this before adding
     * items.
     */
    public List<Suggestion> suggestions;

    public static class Suggestion {

        public String text;
        public String name;
        public String geo;
        public String id;
        public SearchType type;
        public long dateUpdated;

        public String getDisplayedName() {
            // ENIRO_GEO items show text. All others, including history items that set only name,
            // show name.
            return type == SearchType.ENIRO_GEO ? text : name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Suggestion that = (Suggestion) o;

            // All six fields must match, and two nulls count as equal.
            if (dateUpdated != that.dateUpdated) return false;
            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (geo != null ? !geo.equals(that.geo) : that.geo != null) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            return type == that.type;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (geo != null ? geo.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            // Folds the 64-bit timestamp into an int by XOR of its high and low halves. It hashes
            // the same fields that equals compares, so equal items get equal hashes.
            result = 31 * result + (int) (dateUpdated ^ (dateUpdated >>> 32));
            return result;
        }
    }

}
