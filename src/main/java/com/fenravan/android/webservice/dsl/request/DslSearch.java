/*
 * Builds search requests: a fluent Builder collects an id, collection, context, language,
 * free-text or geo location, filters and key/comparator/value dimensions. build() joins the
 * dimensions into one condition string and freezes everything in an immutable SearchQuery, which
 * Request wraps in an array. Dimension terms are parenthesised only when more than one is present,
 * and consecutive terms are joined by the builder's dimension comparator, OR unless changed.
 * Filter classes carry a fixed type tag and field list; DslFilter exposes one shared instance of
 * each, and DslPageFilter adds a paging window.
 */
package com.fenravan.android.webservice.dsl.request;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.core.KeyValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DslSearch
{
    public static final String SEARCH_GEO = "GEO";
    public static final String SEARCH_FREE = "FREE";
    private static final String AUTHOR_ID = "authorId";
    private static final String MERCHANT_ID = "merchantId";

    /**
     * Search context passed through unchanged into SearchQuery.
     */
    public enum DslContext
    {
        NONE,
        SHOP,
        PLAY,
        EAT,
    }

    public enum DslCollection
    {
        PLAYLIST,
        FLYER,
        DEALER,
        SMARTTIP,
        STORY,
        GEO,
        MERCHANT,
    }

    /**
     * Constants in an interface are implicitly public static final, so each of these is a single
     * shared instance reused by every query that passes it to withFilter.
     */
    public interface DslFilter
    {
        final DslMerchantPlaylistFilter merchantPlaylist = new DslMerchantPlaylistFilter();
        final DslProductPlaylistFilter productPlaylist = new DslProductPlaylistFilter();
        final DslSmartTipFilter smartTip = new DslSmartTipFilter();
        final DslMerchantFilter merchant = new DslMerchantFilter();
        final DslAuthorFilter author = new DslAuthorFilter();
    }

    /**
     * The relational operators have no surrounding spaces because they sit between key and value,
     * as in "authorId=a1"; OR and AND carry spaces because build() places them between whole
     * terms.
     */
    public enum Comparator
    {
        EQUALS("="),
        GREATER(">"),
        LESS("<"),
        OR(" OR "), AND(" AND ");
        private String comparator;

        Comparator(String comparator)
        {
            this.comparator = comparator;
        }

        public String getComparator()
        {
            return comparator;
        }
    }

    /**
     * Paging window of the result set: by default it starts at 0 and covers 10 entries, and either
     * constructor overrides those values.
     */
    public static class DslPageFilter implements DslFilter
    {
        private final String type = "ROOT";
        private int from = 0;
        private int count = 10;

        public DslPageFilter()
        {
        }

        public DslPageFilter(int from)
        {
            this.from = from;
        }

        public DslPageFilter(int from, int count)
        {
            this.from = from;
            this.count = count;
        }
    }

    /**
     * Immutable snapshot of a Builder; getters expose only what build() passed in.
     */
    public static class SearchQuery
    {
        private static final String EQUAL = "=";
        private static final String AND = " AND ";
        private String id;
        private String seoId;
        private DslCollection collection;
        private DslContext context;
        private String language;
        private String what;
        private DslWhere where;
        private String dimension;
        private List<DslFilter> results;
        private Boolean summary;

        /**
         * Private, so build() is the only way to create a query.
         */
        private SearchQuery(String id, String seoId, DslCollection collection, DslContext context, String language, String what, DslWhere where, String dimension, List<DslFilter> results, Boolean summary)
        {
            this.id = id;
            this.seoId = seoId;
            this.collection = collection;
            this.context = context;
            this.language = language;
            this.what = what;
            this.where = where;
            // build() always passes a non-null string, which is empty when no dimension was added;
            // in that case dimension stays null rather than "".
            if (!dimension.isEmpty())
                this.dimension = dimension;
            // The filters are copied into a fresh list, so later withFilter calls on the builder
            // do not change an already built query; with no filters, results stays null.
            if (results != null)
            {
                if (this.results == null)
                    this.results = new LinkedList<>();
                this.results.addAll(results);
            }
            this.summary = summary;
        }

        public String getId()
        {
            return id;
        }

        public String getSeoId()
        {
            return seoId;
        }

        public DslCollection getCollection()
        {
            return collection;
        }

        public String getDimensions()
        {
            return dimension;
        }

        public String getLanguage()
        {
            return language;
        }

        public List<DslFilter> getResults()
        {
            return ListUtils.emptyIfNull(results);
        }

        public DslContext getContext()
        {
            return context;
        }

        public String getWhat()
        {
            return what;
        }

        public DslWhere getWhere()
        {
            return where;
        }

        /**
         * The Boolean is null unless withSummary was called; null counts as false.
         */
        public boolean hasSummary()
        {
            return summary != null && summary;
        }
    }

    /**
     * One term of the dimension condition, rendered by toString when build() joins the terms.
     */
    private static class Dimension
    {
        private KeyValuePair<Object, Object> keyValue;
        private Comparator comparator;
        /**
         * Kept so toString can see how many terms the builder holds when deciding on parentheses.
         */
        private Builder builder;

        public Dimension(Object key, Object value, Comparator comparator, Builder builder)
        {
            this.keyValue = new KeyValuePair<Object, Object>(key, value);
            this.comparator = comparator;
            this.builder = builder;
        }

        /**
         * Example: with a single authorId/EQUALS/"a1" term this yields "authorId=a1"; with two
         * terms each becomes "(authorId=a1)" and build() joins them, e.g. "(authorId=a1) OR
         * (merchantId=m2)".
         */
        @Override
        public String toString()
        {
            String _toString;
            // Wrap each term in parentheses when several dimensions are combined
            if (builder.dimensions.size() > 1)
                _toString = "(" + keyValue.getKey() + comparator.getComparator() + keyValue.getValue() + ")";
            else
                _toString = keyValue.getKey() + comparator.getComparator() + keyValue.getValue();
            return _toString;
        }
    }

    /**
     * Location part of a query: a type (SEARCH_GEO or SEARCH_FREE) plus a single string value.
     */
    public static class DslWhere
    {
        public static final String GEO_SEPARATOR = ",";
        private String type;
        private String value;

        /**
         * Joins the two numbers with a comma using Java's default double formatting: 48.1 and 11.5
         * give "48.1,11.5".
         */
        public DslWhere(String type, double value1, double value2)
        {
            this.type = type;
            this.value = value1 + GEO_SEPARATOR + value2;
        }

        public DslWhere(String type, String value)
        {
            this.type = type;
            this.value = value;
        }

        /**
         * Two instances are equal when both type and value match, with nulls matching nulls;
         * hashCode combines the same two fields so equal objects hash alike.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            DslWhere dslWhere = (DslWhere) o;

            if (type != null ? !type.equals(dslWhere.type) : dslWhere.type != null)
                return false;
            return !(value != null ? !value.equals(dslWhere.value) : dslWhere.value != null);

        }

        @Override
        public int hashCode()
        {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }


    private static class DslProductPlaylistFilter implements DslFilter
    {
        private final String type = "PLAYLIST";
        private final String[] fields = new String[]{"id", "description", "name", "images", "author", "productContents", "seoId", "seoSlug", "regions", "dimensionsSets"};
    }

    private static class DslMerchantPlaylistFilter implements DslFilter
    {
        private final String type = "PLAYLIST";
        private final String[] fields = new String[]{"id", "description", "name", "images", "author", "merchantContents", "seoId", "seoSlug", "regions", "dimensionsSets"};
    }

    private static class DslMerchantFilter implements DslFilter
    {
        private final String type = "MERCHANT";
        private final String[] fields = new String[]{"id", "businessName", "images", "merchantId", "descriptions"};
    }

    private static class DslAuthorFilter implements DslFilter
    {
        private final String type = "AUTHOR";
        private final String[] fields = new String[]{"id", "bio", "image", "name", "subtitle", "links"};
    }

    private static class DslSmartTipFilter implements DslFilter
    {
        private final String type = "SMARTTIP";
        private final String[] fields = new String[]{"smartTipId", "titles", "images", "authors", "contentBlocks"};
    }

    /**
     * Top-level search request; it holds one or more queries.
     */
    public static class Request
    {
        private SearchQuery[] search;

        public Request(SearchQuery[] search)
        {
            this.search = search;
        }

        /**
         * Convenience form that wraps one query in a one-element array.
         */
        public Request(SearchQuery search)
        {
            this(new SearchQuery[]{search});
        }

        public SearchQuery[] getSearch()
        {
            return search;
        }
    }


    /**
     * Static factory named like the class, so callers write DslSearch.Builder().
     */
    public static Builder Builder()
    {
        return new Builder();
    }

    /**
     * Mutable builder; every with/set method returns the same instance so calls chain, and nothing
     * is checked until build().
     */
    public static class Builder
    {
        private String id;
        private String seoId;
        private DslCollection collection;
        private DslContext context;
        private String language;
        private String what;
        private DslWhere where;
        /**
         * Placed between consecutive dimension terms; OR unless setDimensionComparator is called.
         */
        private Comparator dimensionComparator = Comparator.OR;
        private Boolean summary;
        private List<Dimension> dimensions = new ArrayList<Dimension>();
        private List<DslFilter> results;

        /**
         * The join loop adds the comparator after every term except the last; with no dimensions
         * the string stays empty, which leaves the query's dimension null. The builder's
         * dimensions are not cleared, so a second build() repeats them.
         */
        public SearchQuery build()
        {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < this.dimensions.size(); i++)
            {
                stringBuilder.append(dimensions.get(i).toString());
                if (i < this.dimensions.size() - 1)
                    stringBuilder.append(dimensionComparator.getComparator());
            }

            return new SearchQuery(id, seoId, collection, context, language, what, where, stringBuilder.toString(), results, summary);
        }

        public Builder setDimensionComparator(Comparator dimensionComparator)
        {
            this.dimensionComparator = dimensionComparator;
            return this;
        }

        public Builder withId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder withSeoId(String seoId)
        {
            this.seoId = seoId;
            return this;
        }

        public Builder withCollection(DslCollection collection)
        {
            this.collection = collection;
            return this;
        }

        public Builder withAuthorId(String authorId, Comparator comparator)
        {
            this.withDimension(AUTHOR_ID, authorId, comparator);
            return this;
        }

        public Builder withMerchantId(String merchantId, Comparator comparator)
        {
            this.withDimension(MERCHANT_ID, merchantId, comparator);
            return this;
        }

        /**
         * Dimensions are only appended, never replaced, so adding the same key twice yields two
         * terms; the key and value are rendered through string concatenation when build() runs.
         */
        public Builder withDimension(Object key, Object value, Comparator comparator)
        {
            this.dimensions.add(new Dimension(key, value, comparator, this));
            return this;
        }

        /**
         * A null varargs array is ignored; otherwise the filters are appended to any added
         * earlier.
         */
        public Builder withFilter(DslFilter... dslFilters)
        {
            if (dslFilters != null)
            {
                if (this.results == null)
                    this.results = new LinkedList<>();

                this.results.addAll(Arrays.asList(dslFilters));
            }
            return this;
        }

        /**
         * withGeo and withCity both replace the same location, so whichever is called last wins.
         */
        public Builder withGeo(double latitude, double longitude)
        {
            this.where = new DslWhere(SEARCH_GEO, latitude, longitude);
            return this;
        }

        public Builder withCity(String city)
        {
            this.where = new DslWhere(SEARCH_FREE, city);
            return this;
        }

        public Builder withContext(DslContext context)
        {
            this.context = context;
            return this;
        }

        /**
         * Locale.getLanguage() gives the lower-case language code, e.g. "de", stored here as "DE";
         * a null locale throws.
         */
        public Builder withLanguage(Locale language)
        {
            this.language = language.getLanguage().toUpperCase();
            return this;
        }

        public Builder withSummary(boolean summary)
        {
            this.summary = summary;
            return this;
        }

        public Builder withWhat(String what)
        {
            this.what = what;
            return this;
        }

    }
}
