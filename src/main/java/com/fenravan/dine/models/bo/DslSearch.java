/*
 * Builds search requests: a fluent Builder collects query fields, dimension conditions and result
 * filters, and build() turns them into a Request that wraps exactly one SearchQuery. Each
 * dimension condition is kept as a Dimension that holds a reference back to its Builder. Its text
 * is therefore rendered only at build time, when the total count decides whether each condition is
 * wrapped in parentheses. The filter classes and DslWhere are value holders that name a collection
 * type, the fields to return or a location. The string constants supply the sort and location-type
 * values.
 */
package com.fenravan.dine.models.bo;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.core.KeyValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DslSearch {
    public static final String PROXIMITY = "PROXIMITY";
    public static final String AVAILABILITY = "AVAILABILITY";
    public static final String DISTANCE = "DISTANCE";
    /**
     * Default sort of DslPageFilter.
     */
    public static final String BEST_MATCH = "BEST_MATCH";
    public static final String AVAILABILITY_BACKFILL = "AVAILABILITY_BACKFILL";
    /**
     * Location types for DslWhere: withCity uses FREE and withGeo uses GEO.
     */
    public static final String SEARCH_FREE = "FREE";
    public static final String SEARCH_GEO = "GEO";
    /**
     * Dimension key used by withAuthorId.
     */
    private static final String AUTHOR_ID = "authorId";

    // ======================== USE WITH DIMENSION ======================================================================
    @SuppressWarnings({"unused", "WeakerAccess"})
    public enum Comparator {
        // Each constant carries the literal text placed between its operands. OR and AND include
        // surrounding spaces so joined conditions read "a OR b". EQUALS, GREATER and LESS join key
        // and value directly, e.g. "authorId=42".
        EQUALS("="),
        GREATER(">"),
        LESS("<"),
        OR(" OR "),
        AND(" AND ");

        private final String comparator;

        Comparator(String comparator) {
            this.comparator = comparator;
        }

        public String getComparator() {
            return comparator;
        }
    }

    // ======================== DSL INFRA ======================================================================================

    @SuppressWarnings("unused")
    public enum DslCollection {
        PLAYLIST, FLYER, DEALER, SMARTTIP, REGION, MERCHANT, AUTHOR, LIST_DIMENSIONSET
    }

    @SuppressWarnings("unused")
    public enum DslContext {
        NONE, SHOP, PLAY, EAT
    }

    public interface DslFilter {
        // ======================== DSL FILTER STATIC ======================================================================================
        DslMerchantPlaylistFilter merchantPlaylist = new DslMerchantPlaylistFilter();
        @SuppressWarnings("unused")
        DslProductPlaylistFilter productPlaylist = new DslProductPlaylistFilter();
        @SuppressWarnings("unused")
        DslSmartTipFilter smartTip = new DslSmartTipFilter();
        @SuppressWarnings("unused")
        DslMerchantFilter merchant = new DslMerchantFilter();
        @SuppressWarnings("unused")
        DslAuthorFilter author = new DslAuthorFilter();
    }

    /**
     * A location whose type is SEARCH_GEO or SEARCH_FREE as set by the Builder, and whose value is
     * either a coordinate pair or free text.
     */
    public static class DslWhere {
        public static final String GEO_SEPARATOR = ",";
        private final String type;
        private final String value;

        public DslWhere(String type, double latitude, double longitude) {
            this.type = type;
            // Doubles are concatenated in their default string form, e.g. 45.5 and -73.6 give
            // "45.5,-73.6".
            this.value = latitude + GEO_SEPARATOR + longitude;
        }

        public DslWhere(String type, String value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Two instances are equal when both type and value match, with null matching only null.
         * hashCode combines the same two fields, so equal instances hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DslWhere dslWhere = (DslWhere) o;

            if (type != null ? !type.equals(dslWhere.type) : dslWhere.type != null) return false;
            return value != null ? value.equals(dslWhere.value) : dslWhere.value == null;

        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

    // ======================== FILTER IMPL ==============================================================================

    public static class DslPageFilter implements DslFilter {
        /**
         * Defaults are type ROOT, from 0, count 10 and sort BEST_MATCH; each constructor overrides
         * only the values it takes.
         */
        @SuppressWarnings("unused")
        private String type = "ROOT";
        @SuppressWarnings("unused")
        private int from = 0;
        @SuppressWarnings("unused")
        private int count = 10;
        @SuppressWarnings("unused")
        private String sort = BEST_MATCH;

        public DslPageFilter() {
        }

        public DslPageFilter(int from) {
            this.from = from;
        }

        public DslPageFilter(int from, int count) {
            this.from = from;
            this.count = count;
        }

        public DslPageFilter(int from, int count, String sort) {
            this(from, count);
            this.sort = sort;
        }

        /**
         * Delegates to the two-argument constructor first, then sets sort and type, so all four
         * values come from the arguments.
         */
        public DslPageFilter(int from, int count, String sort, String type) {
            this(from, count);
            this.sort = sort;
            this.type = type;
        }
    }

    public static class DslFieldsFilter implements DslFilter {
        @SuppressWarnings("unused")
        private String type = "PLAYLIST";
        @SuppressWarnings("unused")
        private List<String> fields;

        /**
         * this.fields is always null at this point, so a list is created whenever the varargs
         * array is non-null. Calling with no arguments gives an empty list, while an explicit null
         * array leaves fields null.
         */
        public DslFieldsFilter(String... fields) {
            if (fields != null) {
                if (this.fields == null) {
                    this.fields = new LinkedList<>();
                }
                this.fields.addAll(Arrays.asList(fields));
            }
        }
    }

    /**
     * Fixed field sets per collection type: each class names its type and the fields to request,
     * and DslFilter exposes a single instance of each.
     */
    private static class DslSmartTipFilter implements DslFilter {
        @SuppressWarnings("unused")
        private final String type = "SMARTTIP";

        @SuppressWarnings("unused")
        private final String[] fields = new String[]{"smartTipId", "titles", "images", "authors", "contentBlocks"};
    }

    private static class DslAuthorFilter implements DslFilter {
        @SuppressWarnings("unused")
        private final String type = "AUTHOR";

        @SuppressWarnings("unused")
        private final String[] fields = new String[]{"id", "bio", "image", "name", "subtitle", "links"};
    }

    private static class DslMerchantFilter implements DslFilter {
        @SuppressWarnings("unused")
        private final String type = "MERCHANT";

        @SuppressWarnings("unused")
        private final String[] fields = new String[]{"id", "businessName", "images", "merchantId", "descriptions"};
    }

    private static class DslProductPlaylistFilter implements DslFilter {
        @SuppressWarnings("unused")
        private final String type = "PLAYLIST";

        @SuppressWarnings("unused")
        private final String[] fields = new String[]{"id", "description", "name", "images", "author", "productContents", "seoId", "seoSlug", "regions", "dimensionsSets"};
    }

    /**
     * Differs from the product playlist filter only in requesting merchantContents instead of
     * productContents.
     */
    private static class DslMerchantPlaylistFilter implements DslFilter {
        @SuppressWarnings("unused")
        private final String type = "PLAYLIST";

        @SuppressWarnings("unused")
        private final String[] fields = new String[]{"id", "description", "name", "images", "author", "merchantContents", "seoId", "seoSlug", "regions", "dimensionsSets"};
    }

    @SuppressWarnings("unused")
    public static Builder Builder() {
        return new Builder();
    }

    // ======================== BUILDER ======================================================================================
    public static class Builder {
        /**
         * Conditions in insertion order; build joins them in this same order.
         */
        private final List<Dimension> dimensions = new ArrayList<>();
        private String id;
        private String what;
        private String seoId;
        private DslCollection collection;
        private String searchType;
        private Integer offset;
        /**
         * Placed between consecutive dimensions. It is OR unless changed by
         * setDimensionComparator.
         */
        private Comparator dimensionComparator = Comparator.OR;
        private List<DslFilter> results;
        private DslWhere where;
        private DslContext context;
        private String language;
        /**
         * Boxed so that an unset value stays null, which hasSummary reads as false.
         */
        private Boolean summary;
        private DslWhen when;
        private DslGuestCount guests;

        /**
         * Can be called repeatedly, and each call renders the current dimensions into a fresh
         * SearchQuery. Example: withAuthorId("a", EQUALS) plus withDimension("tag", "b", EQUALS)
         * with the default OR gives "(authorId=a) OR (tag=b)". A single dimension gives
         * "authorId=a" without parentheses. No dimensions give an empty string, which SearchQuery
         * stores as a null dimension.
         */
        public Request build() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dimensions.size(); i++) {
                sb.append(dimensions.get(i).toString());
                if (i < dimensions.size() - 1) {
                    // The separator goes only between items, so there is no leading or trailing
                    // operator. A null dimensionComparator throws here once there are two or more
                    // dimensions.
                    sb.append(dimensionComparator.getComparator());
                }
            }

            SearchQuery searchQuery = new SearchQuery(id, what, when, guests, searchType, offset, seoId, collection, context, language, where, sb.toString(), results, summary);
            // The request always holds exactly one query.
            return new Request(new SearchQuery[]{searchQuery});
        }

        public Builder setDimensionComparator(Comparator dimensionComparator) {
            this.dimensionComparator = dimensionComparator;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withWhat(String what) {
            this.what = what;
            return this;
        }

        public Builder withSeoId(String seoId) {
            this.seoId = seoId;
            return this;
        }

        public Builder withCollection(DslCollection collection) {
            this.collection = collection;
            return this;
        }

        public Builder withSearchType(String searchType) {
            this.searchType = searchType;
            return this;
        }

        public Builder withOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Shortcut for a dimension keyed by AUTHOR_ID; the id goes into the condition text as
         * given, without quoting.
         */
        public Builder withAuthorId(String id, Comparator comparator) {
            withDimension(AUTHOR_ID, id, comparator);
            return this;
        }

        /**
         * Keys and values are rendered by string concatenation, so a null becomes the text "null".
         * The comparator must be non-null by the time build runs.
         */
        public Builder withDimension(Object objId, Object guids, Comparator comparator) {
            dimensions.add(new Dimension(objId, guids, comparator, this));
            return this;
        }

        /**
         * Appends across calls, keeping order and duplicates. A null array is ignored, and results
         * stays null if no filter was ever added.
         */
        public Builder withFilter(DslFilter... filters) {
            if (filters != null) {
                if (results == null) {
                    results = new LinkedList<>();
                }
                results.addAll(Arrays.asList(filters));
            }
            return this;
        }

        /**
         * withGeo and withCity both assign where, so whichever runs last wins.
         */
        public Builder withGeo(double latitude, double longitude) {
            where = new DslWhere(SEARCH_GEO, latitude, longitude);
            return this;
        }

        public Builder withCity(String city) {
            where = new DslWhere(SEARCH_FREE, city);
            return this;
        }

        public Builder withContext(DslContext context) {
            this.context = context;
            return this;
        }

        public Builder withLanguage(Locale language) {
            // Stores the uppercased language code, e.g. Locale.FRENCH gives "FR". A null Locale
            // throws NullPointerException.
            this.language = language.getLanguage().toUpperCase();
            return this;
        }

        public Builder withSummary(boolean summary) {
            this.summary = summary;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it must be called as its own statement rather
         * than inside a chain.
         */
        public void withWhen(DslWhen when) {
            this.when = when;
        }

        /**
         * Also returns void; the count is wrapped in a DslGuestCount.
         */
        public void withGuests(int guests) {
            this.guests = new DslGuestCount(guests);
        }
    }

    /**
     * Holds one condition plus its Builder, so that toString can see how many sibling dimensions
     * exist.
     */
    private static class Dimension {
        private final KeyValuePair<Object, Object> keyValue;
        private final Comparator comparator;
        private final Builder builder;

        public Dimension(Object dimensionalFilterType, Object dimensionValue, Comparator comparator, Builder builder) {
            this.keyValue = new KeyValuePair<>(dimensionalFilterType, dimensionValue);
            this.comparator = comparator;
            this.builder = builder;
        }

        @Override
        public String toString() {
            String value;
            // Parenthesizes only when the Builder holds more than one dimension at the moment
            // toString runs. Both branches build the same key, operator and value text.
            if (builder.dimensions.size() > 1) {
                value = keyValue.getKey() + comparator.getComparator() + keyValue.getValue();
                value = "(" + value + ")";
            } else {
                value = keyValue.getKey() + comparator.getComparator() + keyValue.getValue();
            }

            return value;
        }
    }

    /**
     * The query object produced by build; its private constructor is reachable only from within
     * DslSearch.
     */
    public static class SearchQuery {
        private final String id;
        private final String what;
        private final DslWhen when;
        private final DslGuestCount guests;
        private final String searchType;
        private final String seoId;
        private final DslCollection collection;
        private final DslContext context;
        private final String language;
        private final DslWhere where;
        private final Boolean summary;
        private Integer offset;
        private String dimension;
        private List<DslFilter> results;
        private static final String AND = " AND ";
        private static final String EQUAL = "=";

        private SearchQuery(String id, String what, DslWhen when, DslGuestCount guests, String searchType, Integer offset, String seoId, DslCollection collection, DslContext context, String language, DslWhere where, String dimensionSet, List<DslFilter> results, Boolean summary) {
            this.id = id;
            this.what = what;
            this.when = when;
            this.guests = guests;
            this.searchType = searchType;
            this.offset = offset;
            this.seoId = seoId;
            this.collection = collection;
            this.context = context;
            this.language = language;
            this.where = where;
            // dimensionSet must be non-null. An empty string leaves dimension null, so no empty
            // condition is carried.
            if (!dimensionSet.isEmpty()) {
                this.dimension = dimensionSet;
            }
            if (results != null) {
                // Always null here, so a new list is created and the builder's filters are copied.
                // Later withFilter calls on the builder do not change this query, though the
                // filter objects themselves are shared.
                if (this.results == null) {
                    this.results = new LinkedList<>();
                }
                this.results.addAll(results);
            }
            this.summary = summary;
        }

        public String getId() {
            return id;
        }

        public String getSearchType() {
            return searchType;
        }

        public Integer getOffset() {
            return offset;
        }

        public String getSeoId() {
            return seoId;
        }

        public String getWhat() {
            return what;
        }

        public DslCollection getCollection() {
            return collection;
        }

        public String getDimensions() {
            return dimension;
        }

        public String getLanguage() {
            return language;
        }

        public List<DslFilter> getResults() {
            return ListUtils.emptyIfNull(results);
        }

        public DslContext getContext() {
            return context;
        }

        public DslWhere getWhere() {
            return where;
        }

        public DslWhen getWhen() {
            return when;
        }

        public DslGuestCount getGuests() {
            return guests;
        }

        public boolean hasSummary() {
            // summary stays null unless the builder set it
            return summary != null && summary;
        }
    }

    /**
     * Wraps the query array, and getSearch returns that same array rather than a copy.
     */
    public static class Request {
        private final SearchQuery[] search;

        private Request(SearchQuery[] search) {
            this.search = search;
        }

        public SearchQuery[] getSearch() {
            return search;
        }
    }

}
