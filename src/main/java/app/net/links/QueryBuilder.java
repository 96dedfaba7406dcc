/*
 * Collects request query parameters in a map through chainable with* methods, each storing its own
 * fixed key with a string value. getParams returns the live map, which has the shape
 * LinkParser.toQueryString accepts.
 */
package app.net.links;

import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.challenge.CoachRepository;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class QueryBuilder {
    /**
     * A HashMap, so calling the same method twice keeps the last value, and iteration order is
     * unspecified.
     */
    Map<String, String> params = new HashMap<>();

    public QueryBuilder() {
    }

    public Map<String, String> getParams() {
        return params;
    }

    public QueryBuilder withCategories(Category category) {
        // category must be non-null, because it is dereferenced here.
        params.put("categories", category.getCategoryString());
        return this;
    }

    public QueryBuilder withCompleted(boolean completed) {
        params.put("completed", Boolean.toString(completed));
        return this;
    }

    public QueryBuilder withDeleted(boolean deleted) {
        params.put("deleted", Boolean.toString(deleted));
        return this;
    }

    public QueryBuilder withFrom(Calendar c) {
        // The calendar is rendered by DateUtils2.formatIsoCalendar, and the same formatting is
        // used for modifiedFrom.
        params.put("from", DateUtils2.formatIsoCalendar(c));
        return this;
    }

    public QueryBuilder withLimit(int limit) {
        params.put("limit", Integer.toString(limit));
        return this;
    }

    public QueryBuilder withModifiedFrom(Calendar c) {
        params.put("modifiedFrom", DateUtils2.formatIsoCalendar(c));
        return this;
    }

    public QueryBuilder withSubCategories(SubCategory... subCategories) {
        // The subcategory list is joined into one value by the CoachRepository singleton.
        params.put("subcategories", CoachRepository.getInstance().joinSubCategoryStrings(subCategories));
        return this;
    }

}
